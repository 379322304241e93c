/*
 * Static string helpers built only on indexOf and substring. They parse booleans and ints with
 * false and 0 as defaults, split on a delimiter, replace substrings and word-wrap lines. Others
 * handle six three-character notice tags of the form "^x^" inside text lines. AssignNoticeTag tags
 * lines by their content, AppendNoticeTag carries a tag forward onto untagged lines, GetNoticeTag
 * lists the tags present and EliminateNoticeTag strips them all.
 */
import java.util.Vector;

public class mkCommon
{
	public static boolean
	ParseBool(String Text)
	{
		// Only the exact text "1" gives true; anything else, including "true", gives false.
		if (Text == null)
			return false;
		if (Text.equals("0"))
			return false;
		if (Text.equals("1"))
			return true;
		
		return false; // invalid data.
	}
	
	public static int
	ParseInt(String Text)
	{
		// Empty or unparsable text gives 0. A null Text gets past this check, but parseInt then
		// throws and the catch returns 0.
		if ("".equals(Text))
			return 0;

		try
		{
			return Integer.parseInt(Text);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static String[]
	Split(String Text, String Delimiter)
	{
		Vector Items = new Vector();
		
		int DelimiterPosition = -1;
		// Delimiter must be non-empty: an empty one matches at 0 every time, and Text never gets
		// shorter. The result always has at least one element, and empty fields are kept, e.g.
		// Split("a,,b,", ",") gives {"a","","b",""}.
		DelimiterPosition = Text.indexOf(Delimiter, 0);
		
		while (DelimiterPosition >=0)
		{
			String Item = Text.substring(0, DelimiterPosition);
			Items.addElement(Item);
				
			Text = Text.substring(DelimiterPosition + Delimiter.length());
			DelimiterPosition = Text.indexOf(Delimiter, 0);
		}
		
		Items.addElement(Text);
		
		String[] ItemsArray = new String[Items.size()];
		
		if (Items.size() > 0)
		{
			for (int I = 0; I < Items.size(); I ++)
			{
				ItemsArray[I] = (String)Items.elementAt(I);
			}
		}
		
		return ItemsArray;
	}
	
	public static String
	Replace(String Text, String ToReplace, String ReplaceBy)
	{
		StringBuffer StrBuf = null;
		int NFind = -1;
		StrBuf = new StringBuffer();
		// Replaces non-overlapping matches from left to right, e.g. Replace("aaa","aa","b") gives
		// "ba". ToReplace must be non-empty for the same reason as in Split.
		int SourceLen = ToReplace.length();
		NFind =  Text.indexOf(ToReplace);
		while (NFind != -1)
		{
			StrBuf.append(Text.substring( 0, NFind));
			StrBuf.append(ReplaceBy);
			Text = Text.substring( NFind + SourceLen);
			NFind = Text.indexOf(ToReplace);
		}
		StrBuf.append(Text);
		return StrBuf.toString();
	}
	
	public static String[]
	WrapLines(String[] Lines, int LineLength)
	{
		Vector Items = new Vector();
		
		for (int l = 0; l < Lines.length; l ++)
		{
			String LineToWrap = Lines[l];
			
			// The result is a stream of tokens, not lines: words, single spaces and separate "\n"
			// entries that the caller joins.
			if (LineToWrap.length() <= LineLength)
			{
				Items.addElement(LineToWrap);
				Items.addElement("\n");
			}
			else
			{
				// CharCount is the room left on the current output line.
				int CharCount = LineLength;
				boolean FirstWord = true;
				String[] Words = Split(LineToWrap, " ");
				
				for (int i = 0; i < Words.length; i ++)
				{
					String Word = Words[i];
					
					if (FirstWord)
					{
						// A first word wider than the line is cut into LineLength-sized chunks,
						// each followed by "\n".
						while (Word.length() > LineLength)
						{
							Items.addElement(Word.substring(0, LineLength));
							Items.addElement("\n");
							Word = Word.substring(LineLength);
						}
							
						Items.addElement(Word);
						FirstWord = false;
						CharCount -= Word.length();
					}
					else
					{
						if (CharCount > 0)
						{
							Items.addElement(" ");
							CharCount --;
						}
						
						// Word does not fit: emit a newline and step i back, so the same word is
						// retried as the first word of a new line. With LineLength 10 and "hello
						// world" the tokens are "hello", " ", "\n", "world", "\n".
						if (Word.length() > CharCount)
						{
							Items.addElement("\n");
							CharCount = LineLength;
							FirstWord = true;
							i--;
						}
						else
						{
							Items.addElement(Word);
							CharCount -= Word.length();
						}
					}
				}
				
				Items.addElement("\n");
			}
		}
		
		return VectorToStringArray(Items);
	}
	
	public static String[]
	VectorToStringArray(Vector Items)
	{
		String[] TextArray = new String[Items.size()];
		
		for (int i = 0; i < Items.size(); i ++)
		{
			TextArray[i] = (String)Items.elementAt(i);
		}
		
		return TextArray;
	}
	
	public static String[]
	SplitLines(String Text)
	{
		return Split(Text, "\n");
	}

	public static String
	EliminateNoticeTag(String Text)
	{
		String Output = Text;
		
		Output = Replace(Output, "^!^", "");
		Output = Replace(Output, "^?^", "");
		Output = Replace(Output, "^+^", "");
		Output = Replace(Output, "^-^", "");
		Output = Replace(Output, "^#^", "");
		Output = Replace(Output, "^*^", "");
		
		return Output;
	}
	
	public static String
	GetNoticeTag(String Text)
	{
		String Tag = "";
		
		// Tags are appended in this fixed order, each at most once, whatever their order in Text.
		if (Text.indexOf("^-^") != -1) Tag += "^-^";
		if (Text.indexOf("^!^") != -1) Tag += "^!^";
		if (Text.indexOf("^?^") != -1) Tag += "^?^";
		if (Text.indexOf("^+^") != -1) Tag += "^+^";
		if (Text.indexOf("^#^") != -1) Tag += "^#^";
		if (Text.indexOf("^*^") != -1) Tag += "^*^";
		
		return Tag;
	}
	
	public static String
	AssignNoticeTag(String Text)
	{
		String Notice = "";
		String[] Lines = Split(Text, "\n");
		
		String Status = "";
		
		for (int L = 0; L < Lines.length; L++)
		{
			if (!"".equals(Lines[L]))
			{				
				// A line containing "SO" or "(C)" gets "^+^", and one containing "LM" gets "^#^".
				// The pending Status goes in front of it, and Status becomes "^-^" so the
				// following line can be marked as a continuation.
				if (Lines[L].indexOf("SO") != -1)
				{
					Lines[L] = Status + "^+^" + Lines[L];
					Status = "^-^";
				}
				else if (Lines[L].indexOf("SO") != -1)
				{
					Lines[L] = Status + "^+^" + Lines[L];
					Status = "^-^";
				}
				else if (Lines[L].indexOf("LM") != -1)
				{
					Lines[L] = Status + "^#^" + Lines[L];
					Status = "^-^";	
				}
				else if (Lines[L].indexOf("(C)") != -1)
				{
					Lines[L] = Status + "^+^" + Lines[L];
					Status = "^-^";
				}
				else
				{
					if (!"^-^".equals(Status))
					{
						Status = "";
						Lines[L] = Status + Lines[L];
					}
					else if ("".equals(Status))
					{
						Lines[L] = Status + Lines[L];
						Status = "";
					}
					else if (!"".equals(Status))
					{
						// Continuation test: the line's first space sits at index 1. For lines "SO
						// 12" then "A 5" the second becomes "^-^^+^A 5".
						if (Lines[L].indexOf(" ") == 1)
						{
							if (Lines[L].indexOf("LM") != -1)
							{
								Lines[L] = Status + "^#^" + Lines[L];
								Status = "^*^";
							}
							else
							{
								Lines[L] = Status + "^+^" + Lines[L];
								Status = "^-^";
							}
						}
						else
						{
							Lines[L] = Status + Lines[L];
							Status = "";
						}
					}
					// Untagged lines skip the ")=" check below, so only lines tagged above can
					// also get "^!^".
					continue;
				}
				
				if (Lines[L].indexOf(")=") != -1)
				{
					Lines[L] = "^!^" + Lines[L];	
					// "^?^" replaces the "^-^" set above for the next line.
					Status = "^?^";
				}
			}
		}

		for (int L = 0; L < Lines.length; L++)
		{
			// Lines are joined with "\n", but while Notice is still "" no separator is added, so
			// leading empty lines are dropped.
			if (Notice.equals(""))
				Notice = Lines[L];
			else
				Notice += "\n" + Lines[L];
		}
		
		return Notice;
	}
	
	public static String
	AppendNoticeTag(String Text)
	{
		String Output = "";
		String[] Lines = Split(Text, "\n");
		String Status = "";
		
		for (int L = 0; L < Lines.length; L ++)
		{
			// A "^+^" line starts a run whose tag "^-^^+^" goes onto later lines, and a "^-^" line
			// ends it. The "^#^"/"^*^" check runs second and wins on a line that has both.
			if (Lines[L].indexOf("^+^") != -1)
			{
				Status = "^-^" + "^+^";
			}
			else if (Lines[L].indexOf("^-^") != -1)
			{
				Status = "";
			}
			
			if (Lines[L].indexOf("^#^") != -1)
			{
				Status = "^*^" + "^#^";
			}
			else if (Lines[L].indexOf("^*^") != -1)
			{
				Status = "";
			}
			
			String LastTag = "";
			
			if (!"".equals(Status))
			{
				// Only lines with no caret at all receive the carried tag.
				if (Lines[L].indexOf("^") == -1)
				{
					LastTag = Status;
				}
			}
			
			if (Output.equals(""))
				Output = LastTag + Lines[L];
			else
				Output += "\n" + LastTag + Lines[L];
		}
		
		return Output;
	}
}
