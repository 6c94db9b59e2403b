/*
 * Abstract form panel that builds one row per screen line. Each line is split at its first tab
 * into a parameterized label and an optional trailing label, with an input field in front, and
 * lines with a blank first part become blank rows. Fields validate through the subclass's
 * validateInput, and appended buttons report their id to buttonPressed, with actions run through
 * executeSerially. Editability is decided when the center form receives addNotify.
 */
package solar5.panels.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.panels.utils.forms.DefaultFormModel;
import solar5.panels.utils.forms.OldStyleForm;
import solar5.panels.utils.forms.OldStyleFormPanel;
import solar5.utils.S5Button;

public abstract class                TwoColumnButtonPanel
              extends                OldStyleFormPanel
	
{

	public abstract boolean
		buttonPressed(int id);
	/**
	 * Stays false until CenterPanel.addNotify runs on an editable scheme, and enableItem does
	 * nothing while it is false.
	 */
	private boolean isEditable;
	public class  CenterPanel
	                extends TCBPForm
	{
		public                      CenterPanel(String screenName,
		                                        Solar5DataIntegrity sdi,
		                                        boolean readOnly
		                                       ) {
			// The rows are built by the outer panel, which records the row count before this form
			// exists.
			super(
				TwoColumnButtonPanel.this.createComponents(
					Properties.getScreenLines(screenName),
				Properties.getScreenInputFieldProperties(screenName),
				                                  sdi,
				                                  readOnly
				                )
			);
		}

		@Override
		public void
	addNotify(
				) {
			super.addNotify();
			// Read-only state is checked each time the form gets addNotify, not at construction.
			if (TwoColumnButtonPanel.this.getSDIRef().isReadOnlyScheme()) {
				TwoColumnButtonPanel.this.isEditable=false;
				TwoColumnButtonPanel.this.disableAllItems();
			} else {
				TwoColumnButtonPanel.this.isEditable=true;
			}
		}
		
	}
	/**
	 * Counts the screen lines, blank rows included; lines appended by addButton are not counted.
	 */
	private int __rowCount;

	private void
	setRowCount(int count) {
		__rowCount=count;
	}
	
	protected int
	getRowCount() {
		return __rowCount;
	}
	
	@Override
	public abstract  boolean
	validateInput(
			                       int row  ,
			JComponent sub
			                     );
	protected static GridBagConstraints gbc;
	
	static {
		
		gbc=new GridBagConstraints();

	}
	/**
	 * Keeps only the most recently added button.
	 */
	private S5Button button;
	/**
	 * Counts non-temporary focus gains over all fields of this panel and is never lowered, so
	 * checkIfInputAllowed runs only on the first gain.
	 */
	private int inputCheckCount=0;
	private FocusListener fl ;
	
	protected
	CenterPanel centerPanel;
	
	private static final int
	                MAXIMUM_SPLITS=2;
	
	private TCBPForm
	getTCBPFormRef(
			) {
		return (TCBPForm)getFormRef();
	}
	
	public void
	setFormatPattern(
			int line,
			String pattern) {
		getTCBPFormRef().setLineInputFormatPattern(line, pattern);
	}
	
	private Solar5InputField
	createInputField(
			final Solar5TableColumnHeader tableColumnHeader,
			final InputFieldProperties ifp,
			final int line,
			final Solar5DataIntegrity sdi 
			) {
		Solar5InputField inputField=new Solar5InputField(tableColumnHeader,
				                              ifp,
				                              line,0); 
		
		inputField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent fe) {
				if(!fe.isTemporary()) {
					Logger.notice.println(this,".fl (FocusListener): gained focus");
					if (inputCheckCount<=0) {
						sdi.checkIfInputAllowed();
					}
					++inputCheckCount;
				}
			}

			@Override
			public void focusLost(FocusEvent fe) {
				if (!(fe.isTemporary())) {
					Logger.notice.println(this,".fl (FocusListener): lost focus");
					// The result is ignored, so whatever validateInput does itself is the only
					// effect.
					if (!validateInput(line, inputField)) {
					}
				}
			}
		});

		inputField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				Logger.notice.println(this,new StringBuilder(".actionPerformed:")
						.append(actionEvent)
						.toString());
				executeSerially(new StringBuilder(getClass().getName())
						.append(".actionPerformed")
						.toString(),
						new Runnable() {
							@Override
							public void run() {
								// Uses the row stored in the field, whereas focus loss uses the
								// line index captured when the field was made.
								if (!validateInput(inputField.getRow(), inputField)) {}
							}
						});
			}
		});

		return inputField;
	}
	
	private
	Component[][]
	createComponents(
			final String[]            strings,
			final InputFieldProperties[]  ifp,
			final Solar5DataIntegrity sdi    ,
			final boolean readOnly
		) {

		final Solar5TableColumnHeader tableColumnHeader=new Solar5TableColumnHeader();
		setRowCount(strings.length);
		final Component[][] cm=new Component[strings.length][];

		for(int i=0,  imax=strings.length;i<imax;++i)
		{
			// With a limit of 2, only the first tab splits: "Area\tm2\tx" gives "Area" and
			// "m2\tx".
			final String[] split=strings[i].split("\t",MAXIMUM_SPLITS);
			// A blank first part gives a row with no input field, holding only the optional
			// trailing label.
			if(isBlank(split[0])) {
				cm[i]=new Component[split.length];
				cm[i][0]=OldStyleForm.createBlankLine();
				if(split.length>1) {
					cm[i][1]=new TCBPLabel(split[1]);
				}
				continue;
			}
			
			InputFieldProperties tmpifp;
			// Rows past the end of the properties array reuse its first entry.
			if(ifp.length>i) {
				tmpifp=ifp[i];
			}else {
				tmpifp=ifp[0];
			}
			// Input rows hold the field, the label and the optional trailing label at columns 0, 1
			// and 2, matching the column indices TwoColumnForm uses.
			cm[i]=new Component[split.length+1];
			cm[i][0]=createInputField(tableColumnHeader,
					tmpifp,
					i, sdi
			);
			if (readOnly) {
				((JComponent) cm[i][0]).setBorder(null);
			}

			cm[i][1]=new TCBParameterizedLabel(split[0]);
			
			if(split.length>1) {
				cm[i][2]=new TCBPLabel(split[1]);
			}
		}
		return cm;
	}
	
	public TwoColumnButtonPanel(String screenName, Solar5App grandParent,Solar5DataIntegrity sdi) {
		this(screenName,grandParent, sdi, false);
	}

	public TwoColumnButtonPanel(String screenName, Solar5App grandParent,Solar5DataIntegrity sdi,boolean isSubPanel) {
		this(screenName,grandParent, sdi,isSubPanel,false);
	}

	public TwoColumnButtonPanel(String screenName, Solar5App grandParent,Solar5DataIntegrity sdi,boolean isSubPanel,boolean readOnly ) {
		super(screenName,grandParent,sdi);
		// setForm makes this center form the one that getTCBPFormRef casts to TCBPForm.
		centerPanel=new CenterPanel(screenName,sdi, readOnly);
		setForm(centerPanel);
	}

	/**
	 * Only input rows carry a parameterized label; on blank rows the label is a plain TCBPLabel
	 * and the cast fails.
	 */
	public void setItemLabelParams(int item,Object[] params) {
		((TCBParameterizedLabel)(getTCBPFormRef().getLineLabel(item))).setLabelParameters(params);
	}

	public void setColorForNegativeValue(Color colorNeg) {
		getTCBPFormRef().setColorForNegativeValue(colorNeg);
	}

	public void setItemValue(int item, double value) {
		getTCBPFormRef().setLineValue(item,value);
	}
	
	public void setItemString(int item, String svalue) {
		getTCBPFormRef().setLineValue(item,svalue);
	}
	
	public String getItemValueAsString(int item) {
		return getTCBPFormRef().getLineValueAsString(item);
	}
	
	public void hideItem(int item) {
		getOldStyleFormRef().hideLine(item);
	}

	public void turnOffItem(int item) {
		getOldStyleFormRef().turnOffLine(item);
	}
	
	public void turnOnItem(int item) {
		getOldStyleFormRef().showLine(item);
	}

	public void borderOff(int item) {
		getTCBPFormRef().setLineInputBorderOff(item);
	}

	public void cancelItem(int item) {
		Logger.notice.println(this,new StringBuilder(".cancelItem: ")
		.append(item)
		.toString());
		getOldStyleFormRef().cancelLine(item);
	}
	
	public void hideLabel(int item) {
		getTCBPFormRef().setLabelVisible(item,false);
	}

	public void showLabel(int item) {
		getTCBPFormRef().setLabelVisible(item,true);
	}

	public void cancelInput(int item) {
		getTCBPFormRef().setFieldVisible(item,false);
	}
	
	public void setLargeFont(int line) {
		getOldStyleFormRef().setLargeFont(line);
	}

	public void petrifyItem(int item) {
		getTCBPFormRef().petrifyLine(item);
	}
	
	public void disableItem(int row) {
		Logger.notice.println(this,new StringBuilder(".disableItem: row=")
		.append(row)
		.toString());
		//TODO: make disabled items look different!
		getTCBPFormRef().freezeLine(row);
	}

	public void disableAllItems() {
		// Loops over the built rows only, so lines added by addButton are not touched.
		for (int q=0; q<getRowCount();++q) {
			disableItem(q);
		}
	}

	public void cancelAllItems() {
		for (int q=0; q<getRowCount();++q) {
			cancelItem(q);
		}
	}

	public void enableItem(int row) {
		if(isEditable) {
			getTCBPFormRef().thawLine(row);
		}
	}

	public void setLabel(int item, String newstring ) {
		// Any failure is logged with its stack trace and leaves the label unchanged; getLabel has
		// no such guard.
		try {
			final TCBPForm tcf=getTCBPFormRef();
			if(tcf!=null) {
				tcf.getLineLabel(item).setText(newstring);
			}
		}catch(Exception e) {
			Logger.err.println(new StringBuilder("TwoColumnButtonPanel.setLabel: Exception caught: ")
			.append(e.getMessage())
			.toString());
			e.printStackTrace();
		}
	}
	
	public String getLabel(int item ) {
		return getTCBPFormRef().getLineLabel(item).getText();
	}

	public void prependLabel(int item, String str ) {
		// The prefix goes in front of the current text: "* " and "Area" give "* Area".
		String newLabel=new StringBuilder().append(str).append(getLabel(item)).toString();
		setLabel( item, newLabel );
	}

	public void addButton(String label,int id) {
		final int buttonId=id;
		
		 button=S5Button.createEdisonColorButton(label);
		
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// The id, -1 from the one-argument overload, reaches buttonPressed inside
				// executeSerially.
				executeSerially(new StringBuilder(getClass().getName())
				.append(".actionPerformed")
				.toString(),
				new Runnable() {
					@Override
					public void run() {
						buttonPressed(buttonId);
					}
				});
			}
		});
		// The button gets a new last line of its own, appended between setChanging(true) and
		// setChanging(false).
		final DefaultFormModel formModel=(DefaultFormModel) getFormRef().getFormModel();
		formModel.setChanging(true);
		formModel.appendLine();
		int lastLine;
		formModel.appendComponent(lastLine=formModel.getLineCount()-1,button);
		formModel.setChanging(false);
	}
	
	public void addButton(String label) {
		
		addButton( label, -1 );
	}
	
}
