/*
 * MIDlet entry point. startApp sets up record storage and language, picks the domain and a request
 * id, then opens the language form.
 */
import javax.microedition.midlet.MIDlet;

public class SDK168 extends MIDlet {

	public void startApp() {
		mkSystem.RMS = new mkRMS();
		mkSystem.Language.Load("LANG.txt", "en");
		// The stored URL is used only when a URL is saved and no PIN is.
		if (!"".equals(mkSystem.RMS.GetRecords("rms_url")) && "".equals(mkSystem.RMS.GetRecords("rms_pin"))){
			mkSystem.Domain = mkSystem.RMS.GetRecords("rms_url");
		}
		try {
			if (mkBluetooth.GetBluetoothLocalAddress().equals("")){
				mkSystem.ReqId = mkBluetooth.GetBluetoothLocalAddress(this);
				mkBluetooth.SetBluetoothLocalAddress(mkSystem.ReqId);
			}
			else
				mkSystem.ReqId =  mkBluetooth.GetBluetoothLocalAddress();
		} catch (Exception e) {
			// Any failure while reading the Bluetooth address sets the id to "0".
			mkSystem.ReqId = "0";
		}
	    new frmLanguage(this); 
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

}
