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
		String[] Items = mkCommon.Split(Text, ",");
		
		String Id = "";
		String BuyForamt = "";
		String BetMethod = "";
		String BetFormat = "";
		String Ibox = "";
		String DateFormat = "";
		if (Items.length > 0)
			Id = Items[0];
		if (Items.length > 1)
			BuyForamt = Items[1];
		if (Items.length > 2)
			BetMethod = Items[2];
		if (Items.length > 3)
			BetFormat = Items[3];
		if (Items.length > 4)
			Ibox = Items[4];
		if (Items.length > 5)
			DateFormat = Items[5];
		
		mId = Id;
		mSetting.BuyFormat = BuyForamt;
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
				String[] Indidual = mkCommon.Split(mkCommon.Replace(LevelClient[i], " ", ""), ",");
				mkDownline d = new mkDownline();
				
				if (Indidual.length > 0)
					d.mId = Indidual[0];
				if (Indidual.length > 1)
					d.mSetting.BuyFormat = Indidual[1];
				if (Indidual.length > 2)
					d.mSetting.BetMethod = Indidual[2];					
				if (Indidual.length > 3)
					d.mSetting.BetFormat = Indidual[3];	
				if (Indidual.length > 4)
					d.mSetting.Ibox = Indidual[4];
				if (Indidual.length > 5)
					d.mSetting.DateFormat = Indidual[5];
				
				if(!"".equals(d.mId))
					Add(d);
				d = null;
				Indidual = null;			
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
				String[] Indidual = mkCommon.Split(mkCommon.Replace(LevelClient[i], " ", ""), "*");
				mkDownline d = new mkDownline();
				
				if (Indidual.length > 0)
					d.mId = Indidual[0];
				if (Indidual.length > 1)
					d.mBalance = Indidual[1];
				
				if(!"".equals(d.mId))
					Add(d);
				d = null;
				Indidual = null;			
			}
			LevelClient = null;
		}
	
		public mkDownline get(int Index)
		{
			return (mkDownline)inner_items.elementAt(Index);
		}
		
		public void set(int Index, mkDownline v)
		{
			inner_items.setElementAt(v, Index);
		}
		
		public mkDownline get(String Id)
		{
			for (int i = 0; i < Count(); i++)
			{
				if (get(i).mId.equals(Id))
					return get(i);
			}
			return null;
		}
		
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
