/*
 * Finds nearby Bluetooth devices and fills a device list form with them. Construction gets the
 * local device and starts a general inquiry with this object as the listener. Each discovered
 * device adds a "name@connection URL" string to mDeviceList and its name to the form's list, so
 * the two stay index-aligned. When the inquiry completes, one thread waiting on the shared static
 * lock is woken, and the form is retitled and gets its search command back. Static helpers read
 * the radio's address, or store and read an address in the record store under "rms_uuid".
 */
import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

public class mkBluetooth implements DiscoveryListener {
	
	private SDK168        Sys;
	
	private LocalDevice    mDevLocal;
	private DiscoveryAgent mDiscoverAgent;
	
	/**
	 * 0x0003 is the standard short UUID of the RFCOMM protocol.
	 */
	private UUID RFCOMM_UUID	= new UUID(0x0003);
	private String	mServiceUrl;

	public Vector    mDeviceList;
	public frmBluetoothList mFrmList;
	
	/**
	 * Static, so it is shared by every instance; inquiryCompleted notifies it.
	 */
	private static Object mLock = new Object();

	public
	mkBluetooth(SDK168 sys,frmBluetoothList frmList)
	{
		try
		{
			Sys 	= sys;
			mFrmList	= frmList;
			// Both init steps show their own error box, so this catch only absorbs failures they
			// do not handle.
			InitializeComponents();
		}catch(Exception e)
		{}
	}
	
	protected void InitializeComponents()
	{
		mDeviceList = new Vector();
		// StartDeviceSearch dereferences mDevLocal, so it must not run when InitLocalDevice
		// failed.
		if(InitLocalDevice() == -1) return;
		if(StartDeviceSearch() == -1) return;
	}

	protected int InitLocalDevice()
	{
		try
		{
			mDevLocal = LocalDevice.getLocalDevice();
			mDevLocal.getBluetoothAddress();
			return 0;
		}catch(BluetoothStateException e)
		{
			// Safe before any agent exists, because StopDiscover checks for null.
			StopDiscover();
			Msgbox msg = new Msgbox(mkLang.Current[8], mkLang.Current[48], "ERROR");
			mkSystem.Dpy(Sys, msg);
			msg = null;
			return -1;
		}
	}

	protected int StartDeviceSearch()
	{
		mDiscoverAgent = mDevLocal.getDiscoveryAgent();
		try
		{
			// GIAC is the general inquiry access code; results arrive later on this listener
			// through deviceDiscovered and inquiryCompleted.
			mDiscoverAgent.startInquiry(DiscoveryAgent.GIAC, this);
			return 0;
		}catch (Exception e)
		{
			StopDiscover();
			Msgbox msg = new Msgbox(mkLang.Current[8], mkLang.Current[49], "ERROR");
			mkSystem.Dpy(Sys, msg);
			msg = null;
			return -1;
		}
	}
	
	public void
	deviceDiscovered(RemoteDevice btDevice,DeviceClass cod)
	{
		try {
			// An IOException here drops the device from both lists, which keeps their indices
			// matching.
			String btDeviceName = btDevice.getFriendlyName(false);
			String btDeviceAddress = btDevice.getBluetoothAddress();
			String item = btDeviceName + "@" + "btspp://"+btDeviceAddress+ ":1;authenticate=false;encrypt=false;master=false";
			mDeviceList.addElement(item);
			mFrmList.mDeviceList.append(btDeviceName, null);
		} catch (IOException e) {
		}
	}

	
	public void
	servicesDiscovered(int transID, ServiceRecord[] servRecord)
	{
		for( int i = 0; i < servRecord.length; i++ ) {
			// Each record overwrites the previous one, so only the last record's URL is kept.
			mServiceUrl = servRecord[i].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
		}
	}
	public void
	serviceSearchCompleted(int transID, int respCode)
	{				
	
	}

	public void
	inquiryCompleted(int discType)
	{
		synchronized(mLock){
			// notify needs the monitor of mLock, and it wakes at most one waiting thread.
			mLock.notify();
		}

		// Only a normal completion updates the form; a terminated or failed inquiry leaves it as
		// it was.
		switch (discType) {
		case DiscoveryListener.INQUIRY_COMPLETED:	
			mFrmList.mDeviceList.setTitle(mkLang.Current[50]);
			mFrmList.mDeviceList.removeCommand(mFrmList.cmdStop);
			mFrmList.mDeviceList.addCommand(mFrmList.cmdSearch);			
			StopDiscover();
		break;
		}
	}
	
	public void
	StopDiscover()
	{	
		// no agent yet when the local device could not be initialised
		if (mDiscoverAgent != null)
			mDiscoverAgent.cancelInquiry(this);
	}

	public static String
	GetBluetoothLocalAddress(SDK168 sys)
	{
		try
		{
			// Reads the live radio address, unlike the no-argument overload, which returns the
			// stored value. On failure it shows an error box and falls through to return "".
			return LocalDevice.getLocalDevice().getBluetoothAddress();
		} catch (BluetoothStateException e)
		{
			Msgbox msg = new Msgbox(mkLang.Current[8], mkLang.Current[48], "ERROR");
			mkSystem.Dpy(sys,msg);
			msg = null;
		}
		return "";
	}
	
	public static String
	GetBluetoothLocalAddress()
	{
		return mkSystem.RMS.GetRecords("rms_uuid");
	}

	public static void
	SetBluetoothLocalAddress(String address)
	{
		mkSystem.RMS.WriteOnce("rms_uuid",address);
	}
}
