class MkTableExClosure
      extends Thread
{
  private final mkTableEx table;

  private final String  _remark;

  MkTableExClosure(mkTableEx itable, String iremark)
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
