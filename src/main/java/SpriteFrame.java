import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteFrame {
   private Image image;
   private byte offsetX;
   private byte offsetY;
   public byte frameCount;
   public short frameWidth;
   public short frameHeight;

   /**
    * This form leaves frameCount at 0. drawAnimFrame on such a sprite divides by zero and throws
    * ArithmeticException, so only drawFrame suits it.
    */
   public SpriteFrame(String path, int anchorX, int anchorY) {
      this.image = GameUtils.loadImage(path);
      this.offsetX = (byte)anchorX;
      this.offsetY = (byte)anchorY;
   }

   public SpriteFrame(String path, int frames, int anchorX, int anchorY) {
      this.initImage(path, frames, anchorX, anchorY);
      this.frameWidth = (short)this.image.getWidth();
      // Frames are stacked vertically, so each is the image height divided by frames.
      this.frameHeight = (short)(this.image.getHeight() / frames);
   }

   private void initImage(String path, int frames, int anchorX, int anchorY) {
      this.image = GameUtils.loadImage(path);
      this.offsetX = (byte)anchorX;
      this.offsetY = (byte)anchorY;
      this.frameCount = (byte)frames;
   }

   public final void drawFrame(Graphics g, int x, int y) {
      g.drawImage(this.image, x - this.offsetX, y - this.offsetY, 20);
   }

   /**
    * Shows one frame by clipping to it and shifting the image up. With frameDelay 4 and 2 frames,
    * frameCounter 0 to 3 shows frame 0 and 4 to 7 shows frame 1. The clip is left in place.
    */
   public final void drawAnimFrame(Graphics g, int x, int y, int frameDelay) {
      g.setClip(x - this.offsetX, y - this.offsetY, this.frameWidth, this.frameHeight);
      g.drawImage(this.image, x - this.offsetX, y - this.offsetY - GameUtils.frameCounter / frameDelay % this.frameCount * this.frameHeight, 20);
   }
}
