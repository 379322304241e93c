import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class mkImage
{
	public static Image 	
	RescaleImage(Image sourceImage, int dw, int dh)
	{
		int sw = sourceImage.getWidth();
		int sh = sourceImage.getHeight();
		
		Image img2 = Image.createImage(dw, dh);
		Graphics g2 = img2.getGraphics();
		
		for (int i = 0; i < dh; i++)
		{
			for (int j = 0; j < dw; j++)
			{
				g2.setClip(j, i, 1, 1);
				g2.drawImage(sourceImage, j - (j * sw / dw), i - (i * sh / dh), Graphics.LEFT | Graphics.TOP);
			}
		}
		
		return Image.createImage(img2);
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
