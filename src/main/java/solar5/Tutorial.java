/*
 * Shows a fixed sequence of slide images in a frame, one at a time, with Done, Back and Next
 * buttons in a bottom bar and Page Up and Page Down as key shortcuts. Every move goes through
 * setPicture. It clamps the index, switches the Back and Next actions on or off, picks the Enter
 * default button and swaps the label's icon. Stepping past the last slide disposes the frame
 * instead. The slide list is static, so all instances share it.
 */
package solar5;

import heed.panels.utils.HEEDBottomBar;
import heed.panels.utils.HEEDBottomButton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class Tutorial extends JFrame
{
  private static String[] pictures =
      Properties.getScreenList("tutorial", "slides");
  /**
   * Index of the final slide. With three slides it is 2, so on slide 2 Next is disabled and Done
   * becomes the default button.
   */
  private static int lastPictureID = pictures.length - 1;
  /**
   * Index of the slide on screen. doNext and doBack step from it, and setPicture updates it.
   */
  private int currentPictureID = 0;

  private JLabel picture;

  private JButton defaultBtn;

  class TutFoot extends HEEDBottomBar
  {
    class FootButtons extends JComponent
    {
      FootButtons()
      {
        int hGap = 4;
        setLayout(new FlowLayout(FlowLayout.RIGHT, hGap, 0));

        // The three actions and buttons are stored in fields of the outer frame, so they exist
        // only once the footer has been built in the frame constructor.
        doneAction = new Solar5Action("bDone",
                                             Properties.getScreenString("tutorial", "bDone"),
                                             null,
                                             null)
        {
          public void actionPerformed(
          ActionEvent actionEvent)
          {
            doDone();
          }
        };
        doneButton = new HEEDBottomButton(doneAction);
        add(doneButton);

        backAction = new Solar5Action("bBack",
                                             Properties.getScreenString("tutorial", "bBack"),
                                             null,
                                             null)
        {
          public void actionPerformed(
          ActionEvent actionEvent)
          {
            doBack();
          }
        };
        backButton = new HEEDBottomButton(backAction);
        add(backButton);

        nextAction = new Solar5Action("bNext",
                                             Properties.getScreenString("tutorial", "bNext"),
                                             null,
                                             null)
        {
          public void actionPerformed(
          ActionEvent actionEvent)
          {
            doNext();
          }
        };
        nextButton = new HEEDBottomButton(nextAction);
        add(nextButton);

        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));
      }
    }

    TutFoot()
    {
      add(new FootButtons(), BorderLayout.EAST);
    }
  }

  private void setDefaultButton(JButton btn)
  {
    defaultBtn = btn;
    getRootPane().setDefaultButton(defaultBtn);
  }

  /**
   * A request above the last index closes the frame rather than showing anything, which is how
   * Next or Page Down on the last slide ends the tutorial. A request below zero, such as Page Up
   * on slide 0 giving -1, is clamped back to slide 0.
   */
  private void setPicture(int id)
  {
    if (id > lastPictureID)
    {
      doDone();
      return;
    }
    else if (id < 0)
      id = 0;
    backAction.setEnabled(id != 0);
    nextAction.setEnabled(id != lastPictureID);
    // Enter presses Next while there is a next slide, and Done on the last slide.
    if (nextAction.isEnabled())
      setDefaultButton(nextButton);
    else
      setDefaultButton(doneButton);
    currentPictureID = id;
    picture.setIcon(Properties.getScreenImage(pictures[id]));
  }

  private void doDone()
  {
    dispose();
  }

  private Solar5Action doneAction;

  private void doNext()
  {
    setPicture(currentPictureID + 1);
  }

  private Solar5Action backAction;

  private void doBack()
  {
    setPicture(currentPictureID - 1);
  }

  private Solar5Action nextAction;

  private HEEDBottomButton doneButton;
  private HEEDBottomButton backButton;
  private HEEDBottomButton nextButton;

  public Tutorial(Rectangle screenBounds)
  {
    super(Properties.getScreenTitle("tutorial"));

    Container cp = getContentPane();

    cp.setLayout(new BorderLayout());

    picture = new JLabel(Properties.getScreenImage(pictures[0]));
    cp.add(picture, BorderLayout.CENTER);
    // Building the footer assigns the button and action fields, so this must come before the calls
    // below that use nextButton and backAction.
    cp.add(new TutFoot(), BorderLayout.SOUTH);

    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    setDefaultButton(nextButton);
    // The first slide is shown without going through setPicture, so Back has to be disabled here
    // directly.
    backAction.setEnabled(false);

    // Page Down and Page Up go through doNext and doBack, so they follow the same clamping and
    // closing rules as the buttons.
    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        switch (e.getKeyCode())
        {
          case KeyEvent.VK_PAGE_UP:
            doBack();
            break;
          case KeyEvent.VK_PAGE_DOWN:
            doNext();
            break;
        }
      }
    });
  }
}
