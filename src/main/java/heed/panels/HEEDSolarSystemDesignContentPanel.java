/*
 * Wraps one design panel, chosen by kind, in a GridBagLayout. Kind 0 builds a PV panel rooted at a
 * platform-specific directory, kind 1 a solar hot water panel, and kind 2 a water heater panel;
 * any other value falls back to solar hot water. After the panel is built, if sdi.getSQty(0) is
 * zero or less, number fields 1 to 5 are disabled. On Mac, the shared size delegates recompute
 * their preferred sizes when this panel gains a peer.
 */
package heed.panels;

import heed.panels.utils.HEEDSameSizeDelegate;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;

import solar5.Log;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.utils.S5Button;

/**
 * Provides the content panel that hosts the photovoltaic, solar hot
 * water or water heater design panel.
 *
 */
public
class		HEEDSolarSystemDesignContentPanel
extends		JPanel
implements	Solar5App.OperatingSystemQueryable
{
	/**
	 * Evaluated once during class initialization, so Solar5App.markTime runs when this class is
	 * first loaded.
	 */
	private static final long startTime= Solar5App.markTime("HEEDSolarSystemDesignContentPanel.<clinit>: STARTING");
	
	private	S5Button								button;
	private static final String WINDOWS_CECPV_ROOT		= "C:\\CECPV30\\";
	
	protected static final byte PV_PANEL_KIND_ID		= 0;
	protected static final byte SHW_PANEL_KIND_ID		= 1;
	protected static final byte WHD_PANEL_KIND_ID		= 2;

	/**
	 * Windows uses a fixed root; Mac and any other platform use the app's data directory. Only
	 * the PV kind calls this.
	 */
	private static	File getCECPVRoot(final Solar5App solar5App)
	{
		Log.finer("WINDOWS_OS: {0}", WINDOWS_OS);
		Log.finer("MAC_OS: {0}", MAC_OS );
		Log.finer("Solar5App.getOperatingSystem: {0}", Solar5App.getOperatingSystem());
		Log.finer("Solar5App.isWindowsOS(): {0}", Solar5App.isWindowsOS());
		Log.finer("Solar5App.isMacOS(): {0}", Solar5App.isMacOS());
		
		// Mac is tested before Windows, so if both flags are true the data directory wins.
		if(  MAC_OS )
		{    
			
			return solar5App.getDataDirectory();
			
		} 
		
		if(  WINDOWS_OS )
		{ 
			
			return new File(WINDOWS_CECPV_ROOT);
			
		}  
		
		return solar5App.getDataDirectory();
		
	}

	/**
	 * getCECPVRoot is called only in the PV branch, so the other kinds never log the OS flags.
	 */
	private static final HEEDSolarSystemComponentDesignPanel createPanel(	final Solar5App				solar5App, 
																		final Solar5DataIntegrity	sdi,
																		final int					sdiPanelIndex,
																		final byte					panelKind,
																		final HEEDSameSizeDelegate[]		delegates)
	{

		switch(panelKind)
		{
			case PV_PANEL_KIND_ID:
			{
				return new PVComponentDesignPanel(	sdi, 
																   sdiPanelIndex, 
																   delegates,	
																   getCECPVRoot(	solar5App));
			}
			case SHW_PANEL_KIND_ID:
			{
				return new SHWComponentDesignPanel( sdi, 
																	  sdiPanelIndex, 
																	  delegates);
			}
			case WHD_PANEL_KIND_ID:
			{
				return new WaterHeaterDesignPanel( sdi, 
																	  sdiPanelIndex, 
																	  delegates);
			}
			
			default:
			{
				return new SHWComponentDesignPanel( sdi,
																	 sdiPanelIndex,
																	 delegates);
			}
		}
	}

	private final	HEEDSolarSystemComponentDesignPanel emPanel;
	private final	HEEDSameSizeDelegate[] delegates;

	private	HEEDSolarSystemDesignContentPanel(final	HEEDSolarSystemComponentDesignPanel	panel,
											  final	HEEDSameSizeDelegate[]				delegates)
	{
		// Default GridBagConstraints mean no fill and a centered anchor, so the single child keeps
		// its preferred size and sits in the middle.
		super(new GridBagLayout());

		this.emPanel												= panel;
		this.delegates												= delegates;

		add(this.emPanel, new GridBagConstraints());
	}

	private	HEEDSolarSystemDesignContentPanel(final	Solar5App					solar5App,
											  final	Solar5DataIntegrity			sdi,
											  final	int							sdiPanelIndex,
											  final	byte						panelKind,
											  final	HEEDSameSizeDelegate[]			delegates)
	{
		this(	createPanel(	solar5App, 
												sdi,
												sdiPanelIndex,
												panelKind,
												delegates),
				delegates);
		
		// without a quantity, the dependent number fields start disabled
		if (sdi.getSQty(0) <= 0.0f)
		{
			// setNumberFieldEnabled ignores indices past the end, so a panel with three number
			// fields disables only fields 1 and 2. The labels stay enabled, and a later count
			// change can re-enable these fields through the component panel's own listener.
			for (int iComp= 1; iComp <= 5; iComp++)
			{
				emPanel.setNumberFieldEnabled(iComp, false);
			}
		}
		
		
	}

	/**
	 * Each content panel gets its own delegate set. Alignment therefore applies among the rows of
	 * this panel and any components added through addInternalComponent.
	 */
	public	HEEDSolarSystemDesignContentPanel(	final	Solar5App				solar5App,
												final	Solar5DataIntegrity		sdi,
												final int						sdiPanelIndex,
												final	byte					panelKind)
	{
		this(	solar5App, 
				sdi,
				sdiPanelIndex,
				panelKind,
				HEEDSolarSystemComponentDesignPanel.createSameSizeDelegates());
	}

	/**
	 * Appends the component below the existing rows. It uses the PAIR delegate, so the component
	 * matches the row width.
	 */
	protected final void addInternalComponent(final JComponent component)
	{
		this.emPanel.addComponent(component);
	}

	/**
	 * Walks every delegate; the public constructor supplies all seven.
	 */
	public void recomputeOSXPreferredSize()
	{
		for(HEEDSameSizeDelegate delegate : this.delegates)
		{
			delegate.recomputePreferredSize();
		}
	}

	public void addNotify()
	{
		super.addNotify();

		// Runs only on Mac; other platforms keep their sizes as computed.
		if(MAC_OS)
		{
			recomputeOSXPreferredSize();
		}
	}
}
