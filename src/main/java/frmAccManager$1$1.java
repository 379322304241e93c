class frmAccManager$1$1 extends Thread {
    private final frmAccManager$1 listener;

    frmAccManager$1$1(final frmAccManager$1 listener1) {
        listener = listener1;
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
