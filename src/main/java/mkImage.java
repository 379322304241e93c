/*
 * Image helpers: a nearest-neighbour resize, and loading from a resource name that returns null on
 * any failure.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class mkImage
{
	public static Image 	
	RescaleImage(Image sourceImage, int dw, int dh)
	{
		int sw = sourceImage.getWidth();
		int sh = sourceImage.getHeight();
		
		Image scaled = Image.createImage(dw, dh);
		Graphics g = scaled.getGraphics();
		
		for (int i = 0; i < dh; i++)
		{
			for (int j = 0; j < dw; j++)
			{
				// Each target pixel is clipped to 1x1, and the source is offset so that source
				// pixel j*sw/dw lands on it; with sw 100 and dw 50, target x 10 shows source x 20.
				g.setClip(j, i, 1, 1);
				g.drawImage(sourceImage, j - (j * sw / dw), i - (i * sh / dh), Graphics.LEFT | Graphics.TOP);
			}
		}
		
		// createImage(Image) returns an immutable copy of the mutable buffer.
		return Image.createImage(scaled);
	}
	
	public static Image
	Create(String FileName)
	{
		Image img = null;
		try 
		{
			img= Image.createImage(FileName);
		}
		catch (Exception e){}
		catch (Throwable e){}
		return img;
	}
	
}
