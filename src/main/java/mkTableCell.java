public class mkTableCell extends TableCell
{
  public mkTableCell()
  {
    super();
  }

  public mkTableCell(int value, String display, boolean enable)
  {
    super(value, display, enable);
  }

  public mkTableCell(int value, String display, String[] items, boolean enable)
  {
    super(value, display, items, enable);
  }
}
