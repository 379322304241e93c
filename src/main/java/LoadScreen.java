/*
 * Full-screen loading animation driven by a timer that repaints once a second while Loading.Status
 * is 1. Each paint draws six stacked bar outlines and fills a shrinking number of them, then shows
 * Loading.Percentage and a centered image. The step lives in start_idx and advances on every
 * paint, so the pattern repeats every six repaints.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class LoadScreen extends Canvas implements Runnable{
	private Timer                SysTimer;
	private Task                    SysTask;
	private static class Task extends TimerTask {
		private final LoadScreen owner;
	    private Task(
	    		LoadScreen owner
	    		) {
	        this.owner = owner;
	    }

	    public final void run() {
	    	if (Loading.Status==1){
	    		owner.repaint();	    		
	    	}
	    	else{
	    		// Once Status leaves 1, the next tick stops the timer for good, because the timer
	    		// is only created in the constructor.
	    		owner.SysTimer.cancel();			
	    	}
	    }
	}
	
	private Displayable     PreScreen;
	private BG       SysBg = new BG();
	private BAR      SysBar = new BAR();
	private LABEL    SysLbl = new LABEL();
	private int      start_idx = 0;
	
	public LoadScreen(SDK168 app,Displayable frm){
		SysTimer = new Timer();
		SysTask = new Task(this);
		SysTimer.scheduleAtFixedRate(SysTask, 10, 1000);
		
		PreScreen = frm;
		mkSystem.Dpy(app,this);
	}	
	 protected void paint(Graphics g) {
		 int iHEIGHT=5;
		 int iWIDTH=120;
		 int color=Color.Gold2;
		 int margin=7;
		 
		 SysBg.Fill(g,0,0,getWidth(),getHeight(),Color.White);
	     
		 for (int i=1;i<=6;i++){
			 // Bar i sits 7*i pixels above a base line. The outline must come before Fill, because
			 // Fill reuses the geometry that DrawLine stored.
			 SysBar.DrawLine(g,(getWidth()/2)-(iWIDTH/2),(getHeight()/2)+25-(iHEIGHT/2)-(i*margin)+2,iWIDTH,iHEIGHT,Color.Black);
			 // Fills bars 1 to 6-start_idx: start_idx 0 fills all six, and 5 fills only the
			 // lowest.
			 if (i+start_idx<=6){
			       SysBar.Fill(color);
			 }
		 }
		 start_idx++;
		 if (start_idx==6){
			 start_idx=0;
		 }
	     
	     SysLbl.Draw(g,Loading.Percentage,getWidth()/2+35,getHeight()/2+25);
	     
		 g.drawImage(mkImage.Create("/images/load.png"),getWidth()/2,(getHeight()/2)+2, Graphics.HCENTER | Graphics.VCENTER);
	 }
	 public void run(){
		 
	 }	 
     public void keyPressed(int keycode){
    	 switch (keycode) {
         case Canvas.KEY_STAR:
                 break;
         case Canvas.KEY_NUM0:
                 break;
         }
     }
}
