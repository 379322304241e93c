// Picks the printing routine by the printer's model name
class mkPrintJob extends Thread {

    private final String mText;

    private final mkPrinter mOwner;

    mkPrintJob(mkPrinter owner, String s) {
        mText = s;
        mOwner = owner;
    }

	public void run(){
				
				// The name is upper-cased, so the match ignores case. "TIII" is tested first, so a
				// name that also contains "S30" still uses TIIIPrintingProcess, and unmatched
				// names use NormalPrintingProcess.
				String uName = mOwner.Name.toUpperCase();
				if(uName.indexOf("TIII") != -1)
  					mOwner.TIIIPrintingProcess(mText);
				else if(uName.indexOf("PORTI") != -1 || uName.indexOf("S30") != -1 || uName.indexOf("WOOSIM") != -1)
					mOwner.PortPrintingProcess(mText);
				else
					mOwner.NormalPrintingProcess(mText);
	}
}
