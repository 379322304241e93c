/*
 * Converts between Date and text. Parse reads month/day/year separated by "/". Parse2 removes
 * spaces and reads year-month-day separated by "-". GetCommonDateFormat writes zero-padded
 * year-month-day, and DD writes the zero-padded day of the month.
 */
import java.util.Calendar;
import java.util.Date;

class mkDate
{
	public static Date
	Parse(String s)
	{
		// MM/dd/yyyy
		String[] numbers = mkCommon.Split(s, "/");
		// Fields missing from the string, and the time of day, keep the current clock's values; a
		// non-numeric part throws NumberFormatException. Calendar months are zero-based, hence the
		// minus one.
		Calendar c = Calendar.getInstance();
		
		if (numbers.length > 0)
			c.set(Calendar.MONTH, Integer.parseInt(numbers[0]) - 1);
		if (numbers.length > 1)
			c.set(Calendar.DATE, Integer.parseInt(numbers[1]));
		if (numbers.length > 2)
			c.set(Calendar.YEAR, Integer.parseInt(numbers[2]));
		return c.getTime();
	}

	public static Date 
	Parse2(String s)
	{
		// yyyy-MM-dd
		String[] numbers = mkCommon.Split(mkCommon.Replace(s," ",""), "-");
		Calendar c = Calendar.getInstance();

		if (numbers.length > 0)
			c.set(Calendar.YEAR, Integer.parseInt(numbers[0]));
		if (numbers.length > 1)
			c.set(Calendar.MONTH, Integer.parseInt(numbers[1]) - 1);		
		if (numbers.length > 2)
			c.set(Calendar.DATE, Integer.parseInt(numbers[2]));
		return c.getTime();
	}	
	
	public static String
	GetCommonDateFormat(Date DateToGet)
	{
		Calendar cd = Calendar.getInstance();
		cd.setTime(DateToGet);
		String	smonth = Integer.toString(cd.get(Calendar.MONTH)+1);
		String	sday = Integer.toString(cd.get(Calendar.DATE));
		String	syear = Integer.toString(cd.get(Calendar.YEAR));
		// Month index 2 becomes "3", which is padded to "03".
		if (smonth.length() == 1)
			smonth = "0" + smonth;
		if (sday.length() == 1)
			sday = "0" + sday;

		return syear + "-" + smonth + "-" + sday;
	}
	
	public static String
	DD(Date DateToGet)
	{
		Calendar cd = Calendar.getInstance();
		cd.setTime(DateToGet);
		String sday = Integer.toString(cd.get(Calendar.DATE));
		if (sday.length() == 1)
			sday = "0" + sday;
		return sday;
	}
}
