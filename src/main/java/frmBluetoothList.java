/*
 * Shows the saved Bluetooth printer name and lets the user search for devices, pick one as the
 * printer, or print a test page. A search creates an mkBluetooth that is given this form and shows
 * mDeviceList. Selecting an entry stores its name and address through both the static setters and
 * the shared mkPrinter instance. The displayed list and mBluetooth.mDeviceList are read by the
 * same index, so they must stay in the same order.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

public class frmBluetoothList extends Form {
	
	private SDK168 Sys;
	public List mDeviceList;
	private List mList;
	
	private Displayable PreScreen;
	private Displayable CurrentPage;
	
	private Command cmdBack;
	public Command cmdSearch;
	private Command cmdTest;
	private Command cmdCancel;
	public Command cmdStop;
	
	private mkBluetooth mBluetooth;
	
	private StringItem mContent = new StringItem(mkLang.Current[56], "");
	
	/**
	 * One printer object, obtained through GetInstance, whose Name and URL fields this form reads
	 * and updates.
	 */
	private mkPrinter mPrinter = mkPrinter.GetInstance();
	
	private Font mFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	
	public frmBluetoothList(SDK168 lsdk, Displayable parent) {
		super("");
		setTitle(mkLang.Current[22]);
		Sys = lsdk;
		PreScreen = parent;
		CurrentPage = this;
		this.mContent.setFont(mFont);
	
		
		mDeviceList = new List("", List.IMPLICIT);
		
		// Init menu
		cmdBack = new Command(mkLang.Current[5], Command.CANCEL, 1);
		cmdSearch = new Command(mkLang.Current[53], Command.ITEM, 2);
		cmdTest = new Command(mkLang.Current[55], Command.ITEM, 3);
		cmdCancel = new Command(mkLang.Current[5], Command.CANCEL, 1);
		cmdStop = new Command(mkLang.Current[54], Command.ITEM, 1);
		
		String printerName = "";
		// With no saved name, a placeholder is shown and the test command is left out until a
		// device is chosen.
		if (mPrinter.Name.equals("")) {
			printerName = mkLang.Current[58];
		} else {
			printerName = mPrinter.Name;
			addCommand(cmdTest);
		}
		mContent.setText(printerName + "\n" + mkLang.Current[57]);
		append(mContent);
		
		addCommand(cmdBack);
		addCommand(cmdSearch);
		setCommandListener(Listener);

		mDeviceList.setTitle(mkLang.Current[51]);
		mDeviceList.addCommand(cmdCancel);
		// One listener handles commands from both this form and the device list, told apart by the
		// command object.
		mDeviceList.setCommandListener(Listener);
		
		mkSystem.Dpy(Sys, this);
	}
	
	// Command action handler
	public CommandListener Listener = new CommandListener() {
		public void commandAction(Command c, Displayable d) {
			if (c == cmdBack) {
				mkSystem.Dpy(Sys, PreScreen);
				CurrentPage = null;
			} else if (c == cmdSearch) {
				// Each search makes a new mkBluetooth and clears the old list entries before
				// discovery fills them again.
				mBluetooth = new mkBluetooth(Sys,(frmBluetoothList) CurrentPage);
				mDeviceList.deleteAll();
				mDeviceList.removeCommand(cmdSearch);
				mDeviceList.addCommand(cmdStop);
				mDeviceList.setTitle(mkLang.Current[51]);

				mkSystem.Dpy(Sys, mDeviceList);
			} else if (c == cmdStop) {
				// Stopping discovery changes the title and removes the stop command, leaving
				// cancel or a selection as the next step.
				mBluetooth.StopDiscover();
				mDeviceList.setTitle(mkLang.Current[50]);
				mDeviceList.removeCommand(cmdStop);
			}else if (c == cmdTest) {
				mPrinter.Print("TEST PRINT");
		}else if (c == cmdCancel) {
				mBluetooth.StopDiscover();
				mDeviceList.removeCommand(cmdStop);
				mkSystem.Dpy(Sys, CurrentPage);
			}
			else if (c == List.SELECT_COMMAND) {
				int index = mDeviceList.getSelectedIndex();
				String deviceName = mDeviceList.getString(index);
				mkPrinter.SetName(deviceName);
				mPrinter.Name = deviceName;
				// Each stored entry is split on "@". For an entry "A@B" the URL becomes "B", and
				// an entry without "@" gives an empty URL.
				String[] urls = mkCommon.Split((String) mBluetooth.mDeviceList.elementAt(index), "@");
				String url = "";
				if (urls.length > 1) {
					url = urls[1];
				}
				mkPrinter.SetUrl(url);
				mPrinter.URL = url;
				mContent.setText(deviceName + "\n" + mkLang.Current[57]);
				// addCommand has no effect if cmdTest is already on the form, so repeated
				// selections do not duplicate it.
				addCommand(cmdTest);
				mkSystem.Dpy(Sys, CurrentPage);
			}
		}
	};
}
