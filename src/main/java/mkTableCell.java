/**
 * Adds nothing to TableCell; each constructor passes its arguments to the matching superclass
 * constructor.
 */
public class mkTableCell extends TableCell
{
  public mkTableCell()
  {
    super();
  }

  public mkTableCell(int type, String text, boolean editable)
  {
    super(type, text, editable);
  }

  public mkTableCell(int type, String text, String[] items, boolean editable)
  {
    super(type, text, items, editable);
  }
}
