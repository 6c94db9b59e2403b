/*
 * Shows a catalog entry for a draggable kind that users drag out to copy; it is never edited in
 * place. When it first becomes displayable, it installs either a drag gesture recognizer, with
 * itself as gesture and source listener, or, for a read-only scheme, a press listener that shows
 * the read-only message. A recognized drag selects the kind in the catalog pane and starts a copy
 * drag that carries the kind itself as the transferred data. The entry is drawn lighter unless it
 * is highlighted.
 */
package solar5.panels.utils;

import heed.utils.AbsoluteOrientation;

import java.awt.Color;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import solar5.model.DraggableKind;

class DraggableKindCatalogWindowComponent extends CatalogWindowComponent implements DragSourceListener, DragGestureListener
{
	final CatalogPane getCatalogPane()
	{
		return _catalogPane;
	}

	final Solar5DataIntegrity getSDI()
	{
		return _sdi;
	}

	@Override
	final boolean isEditable()
	{
		return false;
	}

	public DraggableKindCatalogWindowComponent(final DraggableKind draggableKind, final float maximumHeadHeight, final String labelText, final AbsoluteOrientation frontOrientation, final AbsoluteOrientation containerCompassOrientation, final CatalogPane catalogPane, final Solar5DataIntegrity sdi)
	{
		super(draggableKind, maximumHeadHeight, labelText, frontOrientation, containerCompassOrientation);
		_catalogPane = catalogPane;
		_sdi = sdi;
	}

	@Override
	public void addNotify()
	{
		// A read-only scheme gets no drag support. A press shows the read-only message, at most
		// once per listener for this component. The listener or recognizer is installed only once.
		if (!_mouseSupportInstalled)
		{
		_mouseSupportInstalled = true;
		if (getSDI().isReadOnlyScheme())
			addMouseListener(new MouseInputAdapter()
			{
				@Override
				public void mousePressed(final MouseEvent mouseEvent)
				{
					if (!_userHasBeenShownReadOnlyMessage)
					{
						getSDI().readOnlyMessage();
						_userHasBeenShownReadOnlyMessage = true;
					}
				}

				private boolean _userHasBeenShownReadOnlyMessage;
			});
		else
			DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
		}

		super.addNotify();
	}

	@Override
	Color fillColor()
	{
		Color fillColor = super.fillColor();

		if (!isHighlighted())
			fillColor = lighterColor(fillColor);

		return fillColor;
	}

	@Override
	public void dragGestureRecognized(final DragGestureEvent dragGestureEvent)
	{
		final DraggableKind draggableKind = getDraggableKind();

		// Selecting first makes the catalog show the kind being dragged before the drag begins.
		getCatalogPane().selectDraggableKind(draggableKind);
		// The DraggableKind is passed as the Transferable, so drop targets receive the kind
		// object; this object gets the drag source callbacks.
		DragSource.getDefaultDragSource().startDrag(dragGestureEvent, DragSource.DefaultCopyDrop, draggableKind, this);
	}

	/**
	 * The drag source callbacks give no feedback here, so they are empty, but the interface still
	 * requires them.
	 */
	@Override
	public void dragEnter(final DragSourceDragEvent dragSourceDragEvent)
	{
	}

	@Override
	public void dragOver(final DragSourceDragEvent dragSourceDragEvent)
	{
	}

	@Override
	public void dragExit(final DragSourceEvent dragSourceEvent)
	{
	}

	@Override
	public void dropActionChanged(final DragSourceDragEvent dragSourceDragEvent)
	{
	}

	@Override
	public void dragDropEnd(final DragSourceDropEvent dragSourceDropEvent)
	{
	}

	private final CatalogPane _catalogPane;
	private final Solar5DataIntegrity _sdi;
	/**
	 * Guards against installing listeners again when addNotify runs more than once, for example
	 * after the component is removed and re-added.
	 */
	private boolean _mouseSupportInstalled;
}
