/*
 * A single shared object that sends text to a printer over a Generic Connection Framework URL. The
 * printer name, URL and size code are read from record stores once, in the constructor, and a
 * stored size that is empty becomes "0". The static getters and setters read and write those same
 * stores. Print hands the content to an mkPrintJob thread. Each of the three printing methods
 * opens the URL, sends an init sequence and the size sequence picked by Size, writes the text and
 * some trailing newlines, then closes the stream and swallows any failure.
 */
import java.io.DataOutputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class mkPrinter{
	public String Name = "";
	public String URL = "";
	public String Size = "";
	
	
	/**
	 * Size sequences are picked by the stored size code: "0" selects Small, "1" selects Large and
	 * "2" selects Extreme.
	 */
	private byte[] Small = {0x1d, '!',0x01};
	private byte[] Large = {0x1b, '!', ' '};
	private byte[] Extreme = {0x1b, '!', '0'};
	
	private static volatile mkPrinter Instance = null;
	
	 private static final byte[] INIT_COMMAND = { 0x1b, 0x40 };
    private static final byte[] AWAKE_COMMAND = { 0 };
	
	/**
	 * The instance is created lazily. An existing instance does not see settings changed later,
	 * because its fields are filled only in the constructor.
	 */
	public static mkPrinter GetInstance(){
  		if(Instance == null){
    			synchronized(mkPrinter.class){
				Instance = new mkPrinter();
			}
		}
  		return Instance;
 	}
	
	public mkPrinter(){
		Name = mkPrinter.GetName();
  		URL = mkPrinter.GetUrl();

		Size = mkPrinter.GetSize().equals("") ? "0" : mkPrinter.GetSize();
	}
	
	public void Print(String Content){
		(new mkPrintJob(this, Content)).start();
	}

	public static String GetName(){
		return mkSystem.RMS.GetRecords("rms_printer_name");
	}
	
	public static void SetName(String Name){
		mkSystem.RMS.WriteOnce("rms_printer_name",Name);
	}
	
	public static String GetUrl(){
		return mkSystem.RMS.GetRecords("rms_printer_url");
	}
	
	public static void SetUrl(String Url){
		mkSystem.RMS.WriteOnce("rms_printer_url",Url);
	}
	
	public static String GetSize(){
		return mkSystem.RMS.GetRecords("rms_printer_size");
	}
	
	public static void SetSize(String Size){
		mkSystem.RMS.WriteOnce("rms_printer_size",Size);
	}
	
	public static String GetAutoStatus(){
		return mkSystem.RMS.GetRecords("rms_printer_auto");
	}
	
	public static void SetAutoStatus(String status){
		mkSystem.RMS.WriteOnce("rms_printer_auto",status);
	}

	final void NormalPrintingProcess(String Content){
		StreamConnection con = null;
		DataOutputStream out = null;
		try{
			
			con	= (StreamConnection)Connector.open(URL,Connector.WRITE);
			Thread.sleep(500);
			out	= con.openDataOutputStream();
			   
			Thread.sleep(500);

		  	out.flush();

			out.write(INIT_COMMAND);
			
			

			byte[] Code = null;
			
			if(Size.equals("0"))
				Code = Small;
			else if(Size.equals("1"))
				Code = Large;
			else if(Size.equals("2"))
				Code = Extreme;
				
			out.write(Code);
			
			// content is sent in blocks with a pause after each
			int block = 512;
			
				// Content goes out 512 bytes at a time, with a flush and a 500 ms pause after each
				// block, so 1300 bytes are sent as 512, 512 and 276. The length counts bytes in
				// the platform default encoding, not characters.
				int max = Content.getBytes().length;
				
				
				int p = 0;
				
				while(p < max){
					if(max - p >= block){
						out.write(Content.getBytes(),p,block);
						p += block;
					}
					else{
						out.write(Content.getBytes(),p,max - p);
						p = max;
					}
			  		out.flush();
		  			Thread.sleep(500);
				}

		  	byte[] Finish = {'\n', '\n', '\n'};
		  	out.write(Finish);
		  
		  	out.flush();
		  
		  	if(out != null)
		  		out.close();
		  
		  	if(con != null)
		  		con.close();
		}
		catch(Throwable t){
			// On failure the stream and the connection are closed in separate try blocks, so an
			// error closing one does not skip the other.
			try{ if(out != null) out.close(); }catch(Throwable e){}
			try{ if(con != null) con.close(); }catch(Throwable e){}
		}
	}

	final void TIIIPrintingProcess(String Content){
		OutputStream out = null;
		try{
			
			out = Connector.openOutputStream(URL);  
  		
			out.write(AWAKE_COMMAND);
			out.flush();
			
			Thread.sleep(20);
		
			out.write(INIT_COMMAND);
			out.write('\n');
		
			// Line width in characters follows the size: 21 for size "0" and 16 otherwise. An
			// unknown code also gets 16 and sends no size sequence.
			int len = 16;
			boolean isExtreme = false;
		
			if(Size.equals("0")){
				out.write(Small);
				len = 21;
				isExtreme = false;
			}
			else if(Size.equals("1")){
				out.write(Large);
				len = 16;
				isExtreme = false;
			}
			else if(Size.equals("2")){
				out.write(Extreme);
				len = 16;
				isExtreme = true;
			}
			
			// mkCommon splits the content into lines and wraps them to len. The bytes of each
			// resulting line are then written unchanged.
			String[] lines = mkCommon.WrapLines(mkCommon.SplitLines(Content), len);
            for (int i = 0; i < lines.length; i++){
   					out.write(lines[i].getBytes());
            }
            
            out.write('\n');
            out.write('\n');
            
            // Extreme size ends with two newlines, and every other size ends with three.
            if(!isExtreme){
            	out.write('\n');
            }	
			
			out.flush();
		  
		  	if(out != null)
		  		out.close();
		}
		catch(Throwable t){
			try{ if(out != null) out.close(); }catch(Throwable e){}
		}
	}
	

	/**
	 * Follows the same steps as TIIIPrintingProcess, but without the wake-up byte and pause and
	 * without the newline after the init sequence.
	 */
	final void PortPrintingProcess(String Content){
		OutputStream out = null;
		try{
			
			out = Connector.openOutputStream(URL);
			out.write(INIT_COMMAND);
			
			int len = 16;
			boolean isExtreme = false;
			
			if(Size.equals("0")){
				out.write(Small);
				len = 21;
				isExtreme = false;
			}
			else if(Size.equals("1")){
				out.write(Large);
				len = 16;
				isExtreme = false;
			}
			else if(Size.equals("2")){
				out.write(Extreme);
				len = 16;
				isExtreme = true;
			}
			
			String[] lines = mkCommon.WrapLines(mkCommon.SplitLines(Content), len);
            
            for (int i = 0; i < lines.length; i++){
   					out.write(lines[i].getBytes());
            }

            out.write('\n');
            out.write('\n');
            

            if(!isExtreme)
            	out.write('\n');
			
			out.flush();
		  
		  	if(out != null)
		  		out.close();
		}
		catch(Throwable t){
			try{ if(out != null) out.close(); }catch(Throwable e){}
		}
	}
}
