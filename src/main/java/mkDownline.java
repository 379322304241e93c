/*
 * Holds one downline account: id, name, level, settings, status, balance, bet format and credit.
 * The inner Collection keeps accounts keyed by mId, and Add replaces an entry with the same id
 * rather than duplicating it. Its four Load variants each parse a differently delimited string.
 * Each one clears first and skips entries whose id is empty. Collection is a non-static inner
 * class, so an enclosing mkDownline instance is needed to create one.
 */
import java.util.Vector;

public class
mkDownline
{
	public String
		mId,
		mFullName,
		mLevel;
	public mkSetting
		mSetting;
	public int
		mStatus;
	public String
		mBalance,
		mBetFormat,
		mCredit;
	
	public
	mkDownline()
	{
		Clear();
	}
	
	public void
	LoadBetCustomInfo(String Text)
	{
		// Fields missing from Text become "" and overwrite the current settings; mSetting is never
		// null because Clear sets it.
		String[] Items = mkCommon.Split(Text, ",");
		
		String Id = "";
		String BuyFormat = "";
		String BetMethod = "";
		String BetFormat = "";
		String Ibox = "";
		String DateFormat = "";
		if (Items.length > 0)
			Id = Items[0];
		if (Items.length > 1)
			BuyFormat = Items[1];
		if (Items.length > 2)
			BetMethod = Items[2];
		if (Items.length > 3)
			BetFormat = Items[3];
		if (Items.length > 4)
			Ibox = Items[4];
		if (Items.length > 5)
			DateFormat = Items[5];
		
		mId = Id;
		mSetting.BuyFormat = BuyFormat;
		mSetting.BetMethod = BetMethod;
		mSetting.BetFormat = BetFormat;
		mSetting.Ibox = Ibox;
		mSetting.DateFormat = DateFormat;
	}
	
	public void
	Clear()
	{
		mId = "";
		mFullName = "";
		mLevel = "";
		// A fresh settings object replaces the old one, so a caller still holding the previous
		// instance keeps its old values.
		mSetting = new mkSetting();		
		mStatus = 0;
		mBalance = "0.00";
		mBetFormat = "";
		mCredit = "0.00";
	}
	
	public class
	Collection
	{
		private Vector inner_items;
		
		public
		Collection(String s)
		{
			Load(s);
		}
		
		public 
		Collection()
		{
			Clear();
		}
		
		/**
		 * Format : mId - mFullName @ mBetFormat @ ibox @ DateFormat, ....
		 */
		public void
		Load(String s)
		{
			Clear();
			// "A1 - Tom@fmt@1@2,B2" gives A1 (name "Tom", bet format "fmt", Ibox "1", date format
			// "2") and then B2 with defaults.
			String[] SequenceValues = mkCommon.Split(s, ",");
			for (int i = 0; i < SequenceValues.length; i++)
			{
				mkDownline d = new mkDownline();
				String[] values = mkCommon.Split(SequenceValues[i], "@");
				
				String[] Header = null;
				if (values.length > 0)
					Header = mkCommon.Split(values[0], "-");
				if (values.length > 1)
					d.mBetFormat = values[1];
				if (values.length > 2)
					d.mSetting.Ibox = values[2];
				if (values.length > 3)
					d.mSetting.DateFormat = values[3];
		
				// Split always returns at least one element, so Header is set here; id and name
				// are trimmed, but the fields after "@" are not.
				if (Header.length > 0)
				{
					d.mId = Header[0].trim();
				}
				if (Header.length > 1)
					d.mFullName = Header[1].trim();
				
				if(!"".equals(d.mId))
					Add(d);
				d = null;
				values = null;
				Header = null;
			}
		}
		
		/**
		 * Format : mId, mSetting.BuyFormat, mSetting.BetMethod, mSetting.BetFormat, mSetting.Ibox,mSetting.DateFormat@
		 */
		public void
		Load2(String s)
		{
			Clear();
			String[] LevelClient = mkCommon.Split(s, "@");
			for (int i = 0; i < LevelClient.length; i++)
			{
				// Every space is removed before splitting, including spaces inside values.
				String[] Individual = mkCommon.Split(mkCommon.Replace(LevelClient[i], " ", ""), ",");
				mkDownline d = new mkDownline();
				
				if (Individual.length > 0)
					d.mId = Individual[0];
				if (Individual.length > 1)
					d.mSetting.BuyFormat = Individual[1];
				if (Individual.length > 2)
					d.mSetting.BetMethod = Individual[2];					
				if (Individual.length > 3)
					d.mSetting.BetFormat = Individual[3];	
				if (Individual.length > 4)
					d.mSetting.Ibox = Individual[4];
				if (Individual.length > 5)
					d.mSetting.DateFormat = Individual[5];
				
				if(!"".equals(d.mId))
					Add(d);
				d = null;
				Individual = null;			
			}
			LevelClient = null;
		}
		
		/**
		 * Format : mId - mFullName * mStatus * mCredit,.....
		 */
		public void
		Load3(String s)
		{
			Clear();
			String[] SequenceValues = mkCommon.Split(s, ",");
			for (int i = 0; i < SequenceValues.length; i++)
			{
				mkDownline d = new mkDownline();
				String[] values = mkCommon.Split(SequenceValues[i], "*");
				
				if (values.length > 1)
					d.mStatus = Integer.parseInt(values[1]);
				
				String ClientInfo = "";
				if (values.length > 0)				
					ClientInfo = values[0];
				
				if (values.length > 2)				
					d.mCredit = values[2];

				String[] Header = null;
				// Spaces are removed rather than trimmed, so "Tom Lee" becomes "TomLee", unlike in
				// Load.
				Header = mkCommon.Split(mkCommon.Replace(ClientInfo, " ", ""), "-");
				
		
				if (Header.length > 0)
					d.mId = Header[0];
				if (Header.length > 1)
					d.mFullName = Header[1];
				
				if(!"".equals(d.mId))
					Add(d);
				d = null;
				values = null;
				Header = null;
			}			
		}
		
		/**
		 * Format : mId * mBalance@
		 */
		public void
		Load4(String s)
		{
			Clear();
			String[] LevelClient = mkCommon.Split(s, "@");
			for (int i = 0; i < LevelClient.length; i++)
			{
				// Each "@"-separated entry is "id*balance"; a missing balance keeps the default
				// "0.00".
				String[] Individual = mkCommon.Split(mkCommon.Replace(LevelClient[i], " ", ""), "*");
				mkDownline d = new mkDownline();
				
				if (Individual.length > 0)
					d.mId = Individual[0];
				if (Individual.length > 1)
					d.mBalance = Individual[1];
				
				if(!"".equals(d.mId))
					Add(d);
				d = null;
				Individual = null;			
			}
			LevelClient = null;
		}
	
		public mkDownline get(int Index)
		{
			// An index outside the list throws ArrayIndexOutOfBoundsException.
			return (mkDownline)inner_items.elementAt(Index);
		}
		
		public void set(int Index, mkDownline v)
		{
			inner_items.setElementAt(v, Index);
		}
		
		/**
		 * Linear search for the first matching id; returns null when there is none.
		 */
		public mkDownline get(String Id)
		{
			for (int i = 0; i < Count(); i++)
			{
				if (get(i).mId.equals(Id))
					return get(i);
			}
			return null;
		}
		
		/**
		 * Does nothing when no entry has that id.
		 */
		public void set(String Id, mkDownline Value)
		{
			for (int i = 0; i < Count(); i++)
			{
				if (get(i).mId.equals(Id))
				{
					set(i, Value);
					break;
				}
			}
		}
		
		public void
		Add(mkDownline Value)
		{
			// A duplicate id replaces the existing entry in place, keeping list order, so a later
			// entry in a load string overrides an earlier one.
			if (!Contains(Value.mId))
			{
				inner_items.addElement(Value);
			}
			else
			{
				Update(Value);
			}
		}
		
		public void
		Update(mkDownline Value)
		{
			set(Value.mId, Value);
		}
		
		public boolean
		Contains(String Id)
		{
			for (int i = 0; i < Count(); i++)
			{
				if (get(i).mId.equals(Id))
					return true;
			}
			return false;			
		}
		
		public int
		Count()
		{
			return inner_items.size();
		}
		
		public boolean
		IsEmpty()
		{
			return inner_items.isEmpty();
		}
		
		public void
		Clear()
		{
			inner_items = new Vector();
			inner_items.removeAllElements();
		}
	}
}
