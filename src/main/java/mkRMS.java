/*
 * Wraps one RecordStore at a time and uses it as a single-value store in which the store name acts
 * as the key. GetRecords opens, reads and closes a store. WriteOnce adds the first record, or
 * overwrites record 1 once one exists. Exceptions are caught and dropped, so a failure shows up
 * only as an empty string or as nothing happening.
 */
import javax.microedition.rms.RecordStore;

public class mkRMS {
	public RecordStore oRs = null;

	public void OpenRecStore(String Name) {
		try {
			// Passing true creates the store when it is missing, so reading an unknown name leaves
			// an empty store behind.
			oRs = RecordStore.openRecordStore(Name, true);
		} catch (Exception e) {
		}

	}

	public void CloseRecStore() {
		try {
			oRs.closeRecordStore();
		} catch (Exception e) {
		}

	}

	public void DeleteRecStore(String Name) {
		if (RecordStore.listRecordStores() != null) {
			try {
				RecordStore.deleteRecordStore(Name);
			} catch (Exception e) {
			}
		}

	}

	public void WriteRecord(String Content) {
		byte[] byteVar = Content.getBytes();
		try {
			oRs.addRecord(byteVar, 0, byteVar.length);
		} catch (Exception exception) {
		}
	}

	public void UpdateRecord(String Content) {
		byte[] byteVar = Content.getBytes();

		try {
			oRs.setRecord(1, byteVar, 0, byteVar.length);
		} catch (Exception exception) {
		}
	}

	public String ReadRecords() {
		String Result = "";

		try {
			byte[] byteVar = new byte[5];
			// Record ids start at 1. The buffer grows only when a record is larger than it, and
			// Result ends up holding the last record read.
			for (int i = 1; i <= oRs.getNumRecords(); i++) {
				if (oRs.getRecordSize(i) > byteVar.length)
					byteVar = new byte[oRs.getRecordSize(i)];
				int nread = oRs.getRecord(i, byteVar, 0);
				Result = new String(byteVar, 0, nread);
			}

			byteVar = null;
		} catch (Exception exception) {
		}

		return Result;
	}
	
	public String GetRecords(String Name){
		String Result = "";

		OpenRecStore(Name);
		Result = ReadRecords();
		CloseRecStore();

		return Result;
	}

	public void WriteOnce(String Name, String Content){
		try {
			OpenRecStore(Name);
			if (oRs.getNumRecords() == 0) {
				WriteRecord(Content.trim());
				CloseRecStore();
			} 
			else {
				UpdateRecord(Content.trim());
				CloseRecStore();
			}
		} 
		catch (Exception e) {
		}
	}
}
