/*
 * Holds one receipt parsed from delimited text and keyed by order id, plus an inner collection
 * that parses many receipts. Load reads "id*content", and LoadPage reads up to five
 * comma-separated fields; fields missing from the input keep their earlier values. The collection
 * splits its input on "@" and builds one receipt per piece. It drops pieces with an empty id, and
 * a later receipt with the same id replaces the earlier one in place.
 */
import java.util.Vector;

public class mkResit {
	public String mOrderId;
	public String mContent;
	public String mBetString;
	public String mStatus;
	public String mCurrency;
	
	public mkResit(){ 
		Clear();
	}

	public void Load(String Content){
		String[] s = mkCommon.Split(Content,"*");
		
		if(s.length > 0 )
			mOrderId = s[0];
		
		if(s.length > 1 )
			mContent = s[1];
		
		s = null;
	}
	
	public void LoadPage(String Content){
		String[] s = mkCommon.Split(Content,",");
		
		if(s.length > 0 )
			mOrderId = s[0];
		
		if(s.length > 1 )
			mContent = s[1];
			
		if(s.length > 2 )
			mBetString = s[2];
			
		if(s.length > 3 )
			mStatus = s[3];
			
		if(s.length > 4 )
			mCurrency = s[4];
		
		s = null;
	}
	
	/**
	 * Clear resets only the id and the content, so mBetString, mStatus and mCurrency stay null
	 * until LoadPage sets them.
	 */
	public void Clear(){
		mOrderId = "";
		mContent = "";
	}	
	/**
	 * This is a non-static inner class, so creating one needs an enclosing mkResit instance.
	 */
	public class Collection{
		private Vector inner_items;
		public Collection(String Content){
			Load(Content);
		}
		
		public Collection(){
			Clear();
		}
		
		public void Load(String Content){
			Clear();
			
			String[] s = mkCommon.Split(Content, "@");
			for(int i=0;i<s.length;i++){
				mkResit o = new mkResit();
				o.Load(s[i]);
				
				if(!"".equals(o.mOrderId))
					Add(o);

				o = null;
			}

			s = null;
		}
		
		public void LoadPages(String Content){
			Clear();
			
			String[] s = mkCommon.Split(Content, "@");
			for(int i=0;i<s.length;i++){
				mkResit o = new mkResit();
				o.LoadPage(s[i]);
				
				if(!"".equals(o.mOrderId))
					Add(o);

				o = null;
			}

			s = null;
		}
		
		/**
		 * Unlike LoadPages, this keeps the existing items, so ids already present are replaced
		 * rather than added twice.
		 */
		public void AppendPages(String Content){
			
			String[] s = mkCommon.Split(Content, "@");
			for(int i=0;i<s.length;i++){
				mkResit o = new mkResit();
				o.LoadPage(s[i]);
				if(!"".equals(o.mOrderId))
					Add(o);
				o = null;
			}

			s = null;
		}
		
		public mkResit get(int i){
			return (mkResit)inner_items.elementAt(i);
		}

		public void set(int i,mkResit o){
			inner_items.setElementAt(o,i);
		}

		public mkResit get(String key){
			for(int i=0;i<Count();i++){
				if(get(i).mOrderId.equals(key))
					return get(i);
			}

			return null;
		}
		
		public void set(String key,mkResit o){
			for(int i=0;i<Count();i++){
				mkResit fo = get(i);
				if(fo.mOrderId.equals(key)){
					set(i,o);
					break;
				}
			}
		}
		
		/**
		 * Ids are kept unique: a known id goes through Update, which overwrites the first match
		 * found by a linear scan.
		 */
		public void Add(mkResit o){
			if(!Contains(o.mOrderId))
				inner_items.addElement(o);
			else
				Update(o);
		}
		
		public void Update(mkResit o){
			set(o.mOrderId,o);
		}
		
		public boolean Contains(String key){
			for(int i=0;i<Count();i++){
				if(get(i).mOrderId.equals(key))
					return true;
			}

			return false;
		}
		
		public int Count(){
			return inner_items.size();
		}
		
		public boolean IsEmpty(){
			return inner_items.isEmpty();
		}
		
		public void Clear(){
			inner_items = new Vector();
			inner_items.removeAllElements();
		}
		
		/**
		 * The contents are joined with commas and split again on commas, so the entries follow
		 * comma boundaries rather than receipt boundaries.
		 */
		public String[] GetContentArray(){
			String O = "";
			for(int i=0;i<Count();i++){
				String Item = get(i).mContent;
				
				if(!"".equals(O))
					O += "," + Item;
				else
					O = Item;
			}
			
			return mkCommon.Split(O,",");
		}
	}/* Collection */
}
