/**
 * Holds one bet as a value and up to five amounts parsed from a '#'-separated string, and offers
 * static helpers that store the bet string and bet form in record storage and classify bet values
 * by length.
 */
public class mkBet
{
    public String[] Amounts;
    public String Value;

    public mkBet()
    {
        Amounts = null;
        Value = "";
        Clear();
    }

    /**
     * Bets containing D or starting with # are kept whole in Value with Amounts untouched;
     * otherwise "123#1#2" gives Value 123 and amounts 1 and 2, and parts past the sixth are
     * ignored.
     */
    public void Load(String bet)
    {
        if (bet.indexOf("D") != -1 ||
            bet.indexOf("#") == 0)
        {
            Value = bet;
            return;
        }

        String[] parts = mkCommon.Split(bet, "#");

        if (parts.length > 0) Value = parts[0];
        if (parts.length > 1) Amounts[0] = parts[1];
        if (parts.length > 2) Amounts[1] = parts[2];
        if (parts.length > 3) Amounts[2] = parts[3];
        if (parts.length > 4) Amounts[3] = parts[4];
        if (parts.length > 5) Amounts[4] = parts[5];
    }

    private void Clear()
    {
        Amounts = new String[5];
        Value = "";
    }

    public static String GetBetString()
    {
        return mkSystem.RMS.GetRecords("rms_bet_betstring");
    }

    public static void SetBetString(String str)
    {
        mkSystem.RMS.WriteOnce("rms_bet_betstring", str);
    }

    /**
     * Returns "0" when nothing is stored.
     */
    public static String GetBetForm()
    {
        String temp = "0";

        if (!"".equals(mkSystem.RMS.GetRecords("rms_bet_form")))
        {
            temp = mkSystem.RMS.GetRecords("rms_bet_form");
        }

        return temp;
    }

    public static void SetBetForm(int nForm)
    {
        mkSystem.RMS.WriteOnce("rms_bet_form", Integer.toString(nForm));
    }

    public static boolean Is3D(String value)
    {
        // values containing 'D', '+' or '#' never count
        if (value.indexOf("D") != -1) return false;

        if (value.indexOf("+") != -1) return false;

        if (value.indexOf("#") != -1) return false;

        // Stars are removed before counting, so "1*23" counts as three characters and passes.
        String data = mkCommon.Replace(value, "*", "").trim();

        if (data.length() != 3) return false;

        return true;
    }

    public static boolean Is5D6D(String value)
    {
        // values containing 'D', '+' or '#' never count
        if (value.indexOf("D") != -1) return false;

        if (value.indexOf("+") != -1) return false;

        if (value.indexOf("#") != -1) return false;

        String data = mkCommon.Replace(value, "*", "").trim();

        // Five or six characters left after removing stars pass.
        if (data.length() != 5 &&
            data.length() != 6) return false;

        return true;
    }
}
