/**
 * Bet thread for mkTable. It reads the grid's bet string, keeps it through mkBet.SetBetString,
 * then sends it with the remark through BetProc.
 */
class mkTableBetJob
      extends Thread
{
  private final mkTable table;

  private final String  remark;

  mkTableBetJob(mkTable table, String remark)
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
