/*
 * Shows a catalog entry for a window kind that users can select and resize by dragging. Selection
 * lives in a DefaultButtonModel, whose changes are forwarded to this component's ChangeListeners.
 * A press records a starting point, and each drag turns the pixel offset into a new window size
 * that is reported to the catalog pane. Between press and release, the integrity object is told
 * that a resize is in progress. A read-only scheme has no button model, so its entry never reads
 * as selected and a press only shows the read-only message, once.
 */
package solar5.panels.utils;

import heed.utils.AbsoluteOrientation;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.DefaultButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;

import solar5.model.DraggableKind;

class EditableCatalogWindowComponent extends CatalogWindowComponent
{
	private ChangeEvent getChangeEvent()
	{
		return _changeEvent;
	}

	private MouseInputAdapter getMouseInputAdapter()
	{
		return _mouseInputAdapter;
	}

	private DefaultButtonModel getButtonModel()
	{
		return _buttonModel;
	}

	final void addChangeListener(final ChangeListener cl)
	{
		listenerList.add(ChangeListener.class, cl);
	}

	final void removeChangeListener(final ChangeListener cl)
	{
		listenerList.remove(ChangeListener.class, cl);
	}

	/**
	 * Sends the single shared event, whose source is this component, to each registered listener.
	 */
	protected final void fireStateChanged()
	{
		for (final ChangeListener listener : getListeners(ChangeListener.class))
			listener.stateChanged(getChangeEvent());
	}

	private void setSelectionChanging(final boolean sc)
	{
		_selectionChanging = sc;
	}

	final boolean isSelectionChanging()
	{
		return _selectionChanging;
	}

	/**
	 * Raises the busy flag while the model changes so listeners can check isSelectionChanging
	 * during the notification. The flag is then restored rather than cleared, so nested calls keep
	 * the outer value. Does nothing in a read-only scheme or when the state already matches.
	 */
	final void setSelected(final boolean b)
	{
		if (_buttonModel != null && _buttonModel.isSelected() != b)
		{
			final boolean selectionChanging = isSelectionChanging();

			setSelectionChanging(true);
			_buttonModel.setSelected(b);
			setSelectionChanging(selectionChanging);
			repaint();
		}
	}

	final boolean isSelected()
	{
		if (_buttonModel != null)
		{
			if (_buttonModel.isSelected())
				return true;
		}

		return false;
	}

	@Override
	Color fillColor()
	{
		Color fillColor = super.fillColor();

		// Unselected entries, including every entry of a read-only scheme, are drawn lighter.
		if (!isSelected())
			fillColor = lighterColor(fillColor);

		return fillColor;
	}

	@Override
	final boolean isEditable()
	{
		return true;
	}

	EditableCatalogWindowComponent(final DraggableKind draggableKind, final float maximumHeadHeight, final String labelText, final AbsoluteOrientation frontOrientation, final AbsoluteOrientation containerCompassOrientation, final CatalogPane catalogPane, final Solar5DataIntegrity sdi)
	{
		super(draggableKind, maximumHeadHeight, labelText, frontOrientation, containerCompassOrientation);

		if (sdi.isReadOnlyScheme())
		{
			_buttonModel = null;

			_mouseInputAdapter = new MouseInputAdapter()
			{
				@Override
				public final void mousePressed(final MouseEvent mouseEvent)
				{
					if (!_userHasBeenShownReadOnlyMessage)
					{
						sdi.readOnlyMessage();
						_userHasBeenShownReadOnlyMessage = true;
					}
				}

				private boolean _userHasBeenShownReadOnlyMessage;
			};
		}
		else
		{
			_buttonModel = new DefaultButtonModel();

			_buttonModel.addChangeListener(new ChangeListener()
			{
				@Override
				public final void stateChanged(final ChangeEvent changeEvent)
				{
					// Relays model changes, such as selection, to this component's own listeners.
					fireStateChanged();
				}
			});

			_mouseInputAdapter = new MouseInputAdapter()
			{
				// Captures the pointer position, the component size and the window kind size at
				// the press, so each drag is measured from that fixed origin rather than
				// accumulated.
				final class DragStart
				{
					final int getX()
					{
						return _x;
					}

					final int getY()
					{
						return _y;
					}

					final int getComponentWidth()
					{
						return _componentWidth;
					}

					final int getComponentHeight()
					{
						return _componentHeight;
					}

					final float getWindowWidth()
					{
						return _windowWidth;
					}

					final float getWindowHeight()
					{
						return _windowHeight;
					}

					DragStart(final int x, final int y, final int componentWidth, final int componentHeight, final float windowWidth, final float windowHeight)
					{
						_x = x;
						_y = y;
						_componentWidth = componentWidth;
						_componentHeight = componentHeight;
						_windowWidth = windowWidth;
						_windowHeight = windowHeight;
					}

					private final int _x, _y, _componentWidth, _componentHeight;
					private final float _windowWidth, _windowHeight;
				}

				final DragStart getDragStart()
				{
					return _dragStart;
				}

				final void setDragStart(final DragStart ds)
				{
					_dragStart = ds;
				}

				@Override
				public void mousePressed(final MouseEvent mouseEvent)
				{
					// A press both selects the entry and starts a possible resize; the integrity
					// object is told sizing is under way until release.
					setSelected(true);
					setDragStart(new DragStart(mouseEvent.getX(), mouseEvent.getY(), getWidth(), getHeight(), draggableKind.width(), draggableKind.height()));
					sdi.setWindowSizeChanging(true);
				}

				@Override
				public void mouseDragged(final MouseEvent mouseEvent)
				{
					final DragStart dragStart = getDragStart();
					// Offsets are measured from the press point, so mouseDragged relies on a press
					// having set the drag start.
					final int widthChange = mouseEvent.getX() - dragStart.getX();
					final int heightChange = mouseEvent.getY() - dragStart.getY();

					if (widthChange != 0 || heightChange != 0)
					{
						// Every 5 pixels of drag change the window size by one unit. With a start
						// height of 8.5, dragging 20 pixels down gives 12.5, which is clamped to
						// 9.0; dragging 50 pixels up gives -1.5, which is clamped to 0.5.
						final float newWidth = dragStart.getWindowWidth() + widthChange / 5.0f;
						final float preliminaryHeight = dragStart.getWindowHeight() + heightChange / 5.0f;
						final float newHeight = preliminaryHeight < 0.5f ? 0.5f : preliminaryHeight > 9.0f ? 9.0f : preliminaryHeight;

						// Width is not clamped, so a drag that would make it zero or negative
						// leaves both the component and the catalog unchanged.
						if (newWidth > 0.0f && newHeight > 0.0f)
						{
							// The component grows by the raw pixel offset from its size at the
							// press.
							setSize(dragStart.getComponentWidth() + widthChange, dragStart.getComponentHeight() + heightChange);
							catalogPane.windowKindChangedSize(draggableKind.index(), newWidth, newHeight);
						}
					}
				}

				@Override
				public void mouseReleased(final MouseEvent mouseEvent)
				{
					sdi.setWindowSizeChanging(false);
					// The tooltip is refreshed once at release rather than on each drag step.
					updateToolTipText();
				}

				private DragStart _dragStart;
			};
		}
	}

	@Override
	public void addNotify()
	{
		final MouseInputAdapter mouseInputAdapter = getMouseInputAdapter();

		// The same adapter is registered for presses and for motion, since resizing needs both.
		// It is removed first so that a second addNotify does not register it twice.
		removeMouseListener(mouseInputAdapter);
		removeMouseMotionListener(mouseInputAdapter);
		addMouseListener(mouseInputAdapter);
		addMouseMotionListener(mouseInputAdapter);

		super.addNotify();
	}

	private final ChangeEvent _changeEvent = new ChangeEvent(this);
	private final MouseInputAdapter _mouseInputAdapter;
	private final DefaultButtonModel _buttonModel;
	/**
	 * True only during setSelected's model update.
	 */
	private boolean _selectionChanging;
}
