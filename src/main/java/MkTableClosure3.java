class MkTableClosure3
      extends Thread
{
  private final mkTable table;

  private final String  _remark;

  MkTableClosure3(mkTable itable, String iremark)
  {
    table = itable;
    _remark = iremark;
  }

  public void run()
  {
    String bstr = table.GetBetString();
    mkBet.SetBetString(bstr);
    
    table.BetProc(table.mHeader, table.Currency, table.GetBuyFormat(), bstr, _remark);
  }
}
