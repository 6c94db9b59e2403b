/*
 * Turns mouse clicks and drags on the floor planner into a rectangular cell selection and paints
 * that selection into the building model on a background task. A press records where the drag
 * started and clears the selection, each drag widens the selection from that point to the pointer,
 * and the release commits it. A plain click selects the cell under the pointer and commits it at
 * once. Each commit fills every level the filler accepts, from level 0 up to the edit level, and
 * keeps a level's changes only when the panel accepts them.
 */
package solar5.panels.Basic;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import solar5.Solar5App;
import solar5.model.BuildingModel3D;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.BuildingCellGridRangeFiller;
import solar5.panels.utils.FloorPlannerComponent;
import solar5.panels.utils.floorplanner.PaintPalette;

/**
 * Selects floor plan cells by clicking or dragging and fills the selection
 * with the current paint palette in the background.
 */
class FloorPlanMouseInputAdapter extends MouseInputAdapter
{
  private final FloorPlannerPanel _floorPlannerPanel;
  private final FloorPlannerComponent _floorPlannerComponent;
  private final BuildingModel3D _buildingModel3D;
  private final PaintPalette _paintPalette;

  /**
   * Set only by a press while editing is enabled and cleared on release, so drags and releases do
   * nothing outside such a press.
   */
  private Point _dragStart;


  private void selectCellsFromPixels( Rectangle pixelSelection )
  {
    if (pixelSelection != null)
    {
      final Rectangle cellSelection = _floorPlannerComponent.convertPixelsToCells( pixelSelection );

      _floorPlannerComponent.setCurrentCellSelection( cellSelection );
    }
    else
    {
      _floorPlannerComponent.setCurrentCellSelection( null );
    }
  }


  /**
   * Corner order does not matter because setFrameFromDiagonal normalizes the rectangle; with one
   * null corner, the other corner is used for both, giving a zero-size frame.
   */
  private void selectPixelsFromDiagonal( Point pixelCorner1,
                                         Point pixelCorner2 )
  {
    if (pixelCorner1 != null && pixelCorner2 != null)
    {
      final Rectangle pixelSelection = new Rectangle();

      pixelSelection.setFrameFromDiagonal( pixelCorner1, pixelCorner2 );

      selectCellsFromPixels(pixelSelection);
    }
    else if (pixelCorner1 != null)
    {
      selectPixelsFromDiagonal(pixelCorner1, pixelCorner1);
    }
    else if (pixelCorner2 != null)
    {
      selectPixelsFromDiagonal(pixelCorner2, pixelCorner2);
    }
    else
    {
      _floorPlannerComponent.setCurrentCellSelection( null );
    }
  }

  private void selectPixel( Point selectedPixel )
  {
    if (selectedPixel != null)
    {
      // Widening by one pixel makes a 1x1 pixel rectangle, e.g. point (5,7) gives corners (5,7)
      // and (6,8), rather than a zero-size one.
      selectPixelsFromDiagonal( selectedPixel,
                                new Point( selectedPixel.x + 1, selectedPixel.y + 1 )
      );
    }
    else
    {
      _floorPlannerComponent.setCurrentCellSelection( null );
    }
  }

  private void setBuildingCellRange( final int editLevel,
                                     final int fillLevel,
                                     final Rectangle range,
                                     final BuildingCellGridRangeFiller filler )
  {
    // Edits go to the grid returned here; if the panel rejects it, the grid is never committed and
    // that level of the model keeps its previous cells.
    final BuildingCellGrid buildingCellGrid
           = _buildingModel3D.beginBuildingCellGridChanges(fillLevel);

    filler.fill( _buildingModel3D, buildingCellGrid, editLevel, fillLevel, range );

    if (_floorPlannerPanel.isFloorPlanChangeValid(fillLevel, buildingCellGrid))
    {
      _buildingModel3D.commitBuildingCellGridChanges(fillLevel, buildingCellGrid);
    }
  }

  /**
   * Selection, edit level and filler are read when the mouse event arrives, not when the task
   * runs. The selection is cleared before filling.
   */
  private void commitCurrentSelectionInBackground()
  {
    final Rectangle selection
                  = _floorPlannerComponent.getCurrentCellSelection();
    final int editLevel
                  = _floorPlannerComponent.getEditLevel();
    final BuildingCellGridRangeFiller filler
                  = _paintPalette.buildingCellGridRangeFiller();

    // Cleared before the task is queued, so the locals captured above are the only record of what
    // will be filled.
    _floorPlannerComponent.setCurrentCellSelection( null );

    Solar5App.execute( new Runnable()                                        {
      public final void run()                                                {
        if (filler == null)
        {
          throw new AssertionError( "Filler is null!" );
        }

        _buildingModel3D.pushChanging();

        try
        {
          // Example: with edit level 2 and a filler that accepts levels 0 and 2, levels 0 and 2
          // are filled and level 1 is skipped.
          for (int fillLevel = 0; fillLevel <= editLevel; ++fillLevel)
          {
            if (filler.fills(editLevel, fillLevel))
            {
              setBuildingCellRange( editLevel, fillLevel, selection, filler );
            }
          }
        }
        finally
        {
          // In finally so every pushChanging is matched by a popChanging even when a fill throws.
          _buildingModel3D.popChanging();
        }
      }
    });
  }

  FloorPlanMouseInputAdapter( final FloorPlannerPanel floorPlannerPanel,
                              final FloorPlannerComponent floorPlannerComponent,
                              final BuildingModel3D buildingModel3D,
                              final PaintPalette paintPalette              )
  {
    _floorPlannerPanel = floorPlannerPanel;
    _floorPlannerComponent = floorPlannerComponent;
    _buildingModel3D = buildingModel3D;
    _paintPalette = paintPalette;
  }

  public final void mouseClicked(MouseEvent mouseEvent)
  {
    if (_paintPalette.isEditingEnabled())
    {
      selectPixel( mouseEvent.getPoint() );

      commitCurrentSelectionInBackground();
    }
  }

  public final void mouseDragged(MouseEvent mouseEvent)
  {
    if (_dragStart != null)
    {
      selectPixelsFromDiagonal(_dragStart, mouseEvent.getPoint());
    }
  }

  public final void mousePressed(MouseEvent mouseEvent)
  {
    if (_paintPalette.isEditingEnabled())
    {
      // Clears any earlier selection, so a press and release with no drag in between leaves it
      // null and the release commits nothing; mouseClicked commits such a click instead.
      selectPixel(null);
      _dragStart = mouseEvent.getPoint();
    }
  }

  public final void mouseReleased(MouseEvent mouseEvent)
  {
    if (_dragStart != null)
    {
      _dragStart = null;

      // A release without a drag finds no selection here, so nothing is committed twice.
      if (_floorPlannerComponent.getCurrentCellSelection() != null)
      {
        commitCurrentSelectionInBackground();
      }
    }
  }
}
