/**
 * Bet thread for mkTableEx. It stores the extended grid's bet string with mkBet.SetBetString
 * before BetProc sends it, together with the remark.
 */
class mkTableExBetJob
      extends Thread
{
  private final mkTableEx table;

  private final String  remark;

  mkTableExBetJob(mkTableEx table, String remark)
  {
    this.table = table;
    this.remark = remark;
  }

  public void run()
  {
    String bstr = table.GetBetString();
    mkBet.SetBetString(bstr);
    
    table.BetProc(table.mHeader, table.Currency, table.GetBuyFormat(), bstr, remark);
  }
}
