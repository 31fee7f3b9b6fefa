/*
 * Renders a fixed Farsi notice in a scrollable transparent text box over /back.png, and its single
 * command quits the application. Keys, taps and drags go first to the base Portlet and then to the
 * text box, so the notice scrolls by key or by touch.
 */
package bookmap.pages;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.Portlet;
import sama.framework.controls.transparent.TransparentTextContent;
import sama.framework.font.alpha.Nazanin14;
import sama.framework.graphics.ImageUtils;
import sama.framework.menu.Command;
import sama.framework.utils.Rect;

public class NotFitPage extends Portlet
{
  protected static int padding = 1;
  private TransparentTextContent content;
  /**
   * Field initialisers run before the constructor body, so w and backImg are ready when
   * initContent runs.
   */
  private int w = this.getWidth();
  private Image backImg = ImageUtils.createImage("/back.png");

  public NotFitPage()
  {
    this.renderMenu = false;

    final short[] exit = {133, 126, 61, 147};
    this.addCommand(new Command(1, exit), 0);
    this.setSubmitCommand(new Command(1, exit));
    initContent();
  }

  protected Rect getClientRect()
  {
    // The text area starts 20 pixels down and keeps padding on each side; with padding 1 on a 240
    // by 320 screen it is x 1, y 20, width 238, height 297.
    Rect r = new Rect(padding, 20, w - padding * 2, this.getHeight() - (padding * 2) - 1 - 20);
    return r;
  }

  private void initContent()
  {
    final Nazanin14 font = Nazanin14.getInstance();
    final short[] t = font.encodeString("این نسخه از برنامه نسخه دمو می باشد و فقط در گوشی های با ابعاد 240 در 320 کار می کند.");
    this.content = new TransparentTextContent(this.getGraphics(), getClientRect(), t, font,0xffffff, true, this.backImg);
  }

  @Override
  public void render()
  {
      this.content.render();
  }

  @Override
  public boolean keyPressed(final int keyCode, final boolean repeated)
  {
    boolean handled = true;

    // The text box gets the key first; codes 0 to 3 then scroll by line or by page and repaint.
    if (super.keyPressed(keyCode, repeated) == false)
      if (this.content.keyPressed(keyCode, repeated))
        paint();
      else
      {
        switch (keyCode)
        {
          case 0:
            this.content.lineDownSoft();
            paint();
            System.gc();
            break;
          case 1:
            this.content.lineUpSoft();
            paint();
            System.gc();
            break;
          case 2:
            this.content.pageDown();
            paint();
            System.gc();
            break;
          case 3:
            this.content.pageUp();
            paint();
            System.gc();
            break;
          default:
          {
            handled = false;
            break;
          }
        }
      }
    return handled;
  }

  @Override
  public void commandAction(final Command command)
  {
    // Every command quits, whatever its id.
    Application.quitApp();
  }

  @Override
  public boolean pointerPressed(final int x, final int y)
  {
    boolean handled = true;

    // A press that the text box handles is redrawn at once.
    if (super.pointerPressed(x, y) == false)
      if (this.content.pointerPressed(x, y))
      {
        render();
        System.gc();
      }
      else
        handled = false;

    return handled;
  }

  @Override
  public boolean pointerDragged(final int x, final int y)
  {
    if (super.pointerDragged(x, y) == false)
      this.content.pointerDragged(x, y);
    return true;
  }

  @Override
  public boolean pointerReleased(final int x, final int y)
  {
    if (super.pointerReleased(x, y) == false)
      if (this.content.pointerReleased(x, y))
        ;
    return true;
  }
}
