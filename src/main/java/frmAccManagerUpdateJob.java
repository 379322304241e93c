/**
 * Thread that turns the status choice into a code and hands it to form.Update: row 0 gives "1",
 * row 1 gives "0", row 2 gives "3", and any other index keeps the default "0".
 */
class frmAccManagerUpdateJob extends Thread {
    private final frmAccManagerListener listener;

    frmAccManagerUpdateJob(final frmAccManagerListener listener) {
        this.listener = listener;
    }

    public void run() {
        String status = "0";//disable
        if (listener.form.mCgStatus.getSelectedIndex() == 0) {
            status = "1";//enable
        } else if (listener.form.mCgStatus.getSelectedIndex() == 1) {
            status = "0";//disable
        } else if (listener.form.mCgStatus.getSelectedIndex() == 2) {
            status = "3";//deleted
        }
        listener.form.Update(status);
    }

}
