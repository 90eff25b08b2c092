/*
 * Backs a program node that lets the user pick a gripper kit and a work item from lists held by
 * the installation node, test grip and release, and write TCP and payload settings into the robot
 * script. The chosen kit and work item are kept as slot indices in this node's own data model.
 * Names, masses, centres of gravity and other values for each slot are read from the
 * installation's model under keys that end in the slot number. openView refills both dropdowns and
 * restores the stored choice, the select handlers save new indices, and generateScript reads those
 * indices back.
 */
package com.Alrerel.Grippers.impl;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.tcp.TCP;
import com.ur.urcap.api.ui.annotation.Div;
import com.ur.urcap.api.ui.annotation.Img;
import com.ur.urcap.api.ui.annotation.Input;
import com.ur.urcap.api.ui.annotation.Select;
import com.ur.urcap.api.ui.component.DivComponent;
import com.ur.urcap.api.ui.component.ImgComponent;
import com.ur.urcap.api.ui.component.InputEvent;
import com.ur.urcap.api.ui.component.SelectDropDownList;
import com.ur.urcap.api.ui.component.SelectEvent;

import java.io.IOException;

import javax.imageio.ImageIO;

public class AlrerelGripNodeContribution implements ProgramNodeContribution{
	
	
	
	CreateDialog  createDialog = new CreateDialog();
	/**
	 * This node's own model holds only the two selected-index keys and the slot-0 work item
	 * values; every other key is read from or written to the installation's model.
	 */
	DataModel model;
	
	URCapAPI api;
	
	boolean firstUpdate = true;
	String selectedItem = "";
	String selectedWorkItem="";
	boolean dataUpdated=false;
	
	public void setDataUpdated(boolean u) {
		this.dataUpdated=u;
	}
	public boolean getDatUpdated() {
		return dataUpdated;
	}
	
	/**
	 * Used only in the modular branch of generateScript, where each component is divided by 1000
	 * first and mfiMass is then added to the payload mass.
	 */
	Double mfiCOG[] = {0.22, 0.12, 11.01};
	double mfiMass = 310.0;
	
	
	
	AlrerelInstallationNodeContribution installation;
    
	/**
	 * Keys in this node's model, so each grip node remembers its own kit and work item slot.
	 */
	private final static String KEY_SELECTED_INDEX_UR ="SelectedIndexKeyUr";
    private final static String KEY_SELECTED_INDEX_WORK ="SelectedIndexKeyWork";
    
    public AlrerelGripNodeContribution(URCapAPI api, DataModel model) {
    	
    	this.api = api;
    	this.model = model;
    	// Fetched once at construction; every handler and generateScript dereference it without a
    	// null check.
    	this.installation=getInstallation();
    	
    }
    /**
     * Returned by isDefined; only openView and closeView change it, by checking whether the kit
     * dropdown still shows the placeholder.
     */
    boolean Defined = false;
    /**
     * Static, so all grip nodes share one value: whichever node last ran generateScript sets it.
     */
    static String currentOrientation = "";
    
    

    
    
    private DigitalIO tool_out0;
    
    
    @Img(id="ImmageFooter")
    private ImgComponent imageFooter;
    
    @Img(id="kitGripImmage")
	private ImgComponent imageG;
	
    @Img(id="logo")
	private ImgComponent logo;
    
    private final String BUTTON_GRIP = "grip-on-grip";
    private final String BUTTON_RELEASE = "release-on-grip";
    private final String BUTTON_UPDATE = "update-on-grip";
    
	@Select(id="selectTheUr")
	private SelectDropDownList UrDropDown;
	
	@Select(id="selectTheWorkItem")
	private SelectDropDownList WorkDropDown;
	
	@Div(id="errorDiv")
	private DivComponent errorDiv;
	
	@Div(id="normalDiv")
	private DivComponent normalDiv;
	
	
	
	@Override
	public void openView() {
		try {

					
			// A failure here is only printed, and the view goes on with whatever Urs and works
			// already hold.
			installation.restoreForprogramNode();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		int urNumberCurrent = 0;
		
		// With no kits, only the error panel shows and the dropdowns are not refilled, so the
		// selection check further down decides Defined.
		if(installation.Urs.length<=0) {
			 
			normalDiv.setVisible(false);
			errorDiv.setVisible(true);
			
			
		} else 
		{
			
			normalDiv.setVisible(true);
			errorDiv.setVisible(false);
			
			fillDropDownMenu(installation.Urs, UrDropDown);
			fillDropDownMenu(installation.works, WorkDropDown);
						
			boolean urActive = installation.isCurrentKitActive(SelectedIndex_GetFromModel_Ur());
			boolean workActive = installation.isCurrentWorkItemActive(SelectedIndex_GetFromModel_Work());
			
			System.out.println("ur index :"+SelectedIndex_GetFromModel_Ur());
			System.out.println("work index :"+SelectedIndex_GetFromModel_Work());
			System.out.println("Ur active: "+urActive);
			System.out.println("Work active: "+workActive);
			
			
			// An active stored slot selects that slot's name, e.g. stored index 2 selects
			// gripperName2. Otherwise a placeholder item is appended and selected, which later
			// marks the node undefined.
			if(urActive) { 
				UrDropDown.selectItem(installation.model.get("gripperName"+SelectedIndex_GetFromModel_Ur(), ""));
				urNumberCurrent = SelectedIndex_GetFromModel_Ur();
			}else { 
				UrDropDown.addItem("Select a kit");
				UrDropDown.selectItem("Select a kit");
			} 
			
			// The stored work item is restored only if its slot is active and the list's current
			// selection is not blank; otherwise "none" is selected.
			if(workActive && WorkDropDown.getSelectedItem().toString().trim().length()!=0) {	
				WorkDropDown.selectItem(installation.model.get("workItemName"+SelectedIndex_GetFromModel_Work(), ""));
			}else{
				
				WorkDropDown.selectItem("none");
			}
			
			// urNumberCurrent stays 0 when no kit is active, so the image is then looked up under
			// imageSpc0.
			updateGripperImage(urNumberCurrent);
		}
		
	
		// Any exception while reading the selection, such as a null selected item, leaves the node
		// undefined.
		try {
			if(UrDropDown.getSelectedItem().toString().equals("Select a kit")) {
				this.setDefined(false);
				
			}
			else {
				this.setDefined(true);
			}
		} catch (Exception e) {
			this.setDefined(false);
		}
		
		this.getTitle();
	}
	public void setDefined(boolean defined) {
		this.Defined =defined;
	}
	
	
	/**
	 * Saves the slot index that the installation resolves for the chosen name, copies the name
	 * into the installation model under selctedWorkItem and clears its dataUpdated flag.
	 */
	@Select(id="selectTheWorkItem")
	public void onSelectWorkItem(SelectEvent event) {
		
		if(event.getEvent() == SelectEvent.EventType.ON_SELECT) {
			
			SelectedIndex_SaveInModel_Work(installation.getIndexOfSelectedWork(WorkDropDown.getSelectedItem().toString(), installation.model));
			selectedWorkItem=WorkDropDown.getSelectedItem().toString();
			installation.model.set("selctedWorkItem" , selectedWorkItem);
			installation.model.set("dataUpdated" , false);	
			this.getTitle();
		}
	}
	
	/**
	 * Stores the chosen kit's slot index, publishes it to the installation model as currentNumber
	 * and clears dataUpdated, then shows that slot's image. The work item name written here is the
	 * last one cached in selectedWorkItem; it is not read again from the dropdown.
	 */
	@Select(id="selectTheUr")
	public void onSelectUr(SelectEvent event) {
		
		if(event.getEvent() == SelectEvent.EventType.ON_SELECT) {
			
			
			SelectedIndex_SaveInModel_Ur(installation.getIndexOfSelectedKit(UrDropDown.getSelectedItem().toString(), installation.model));
				
			System.out.println("Ur number dropDown interaction"+installation.getIndexOfSelectedKit(UrDropDown.getSelectedItem().toString(), installation.model));

			try {
				selectedItem=UrDropDown.getSelectedItem().toString();
			} catch (Exception e) {
				WorkDropDown.selectItem("none");
			}
			System.out.println("ciao");
			
	        System.out.println(selectedItem);
			installation.model.set("selectedWorkItem" , selectedWorkItem);
					
			int urNumber = SelectedIndex_GetFromModel_Ur();		
			installation.model.set("currentNumber", urNumber);
			
			installation.model.set("dataUpdated" , false);	
			this.getTitle();
			
			updateGripperImage(urNumber);
			
		}
		
	}
	
	/**
	 * The slot number is looked up by name before the event type is checked, so it is computed for
	 * every event, but only ON_PRESSED runs the test grip. A name that matches no slot gives 0.
	 */
	@Input(id = BUTTON_GRIP)
	 public void onButtonGrip(InputEvent event) {	
		
		int urNumber= getNuberOfSelectedUrCap(installation.model, UrDropDown.getSelectedItem().toString());
			
			if(event.getEventType().equals(InputEvent.EventType.ON_PRESSED)) {
				Utils.testGrip(urNumber,installation.model, api);
			}

	}
	
	/**
	 * Same lookup as the grip button; ON_PRESSED runs the test release instead.
	 */
	@Input(id = BUTTON_RELEASE)
	 public void onButtonRelease(InputEvent event) {
		
		int urNumber= getNuberOfSelectedUrCap(installation.model, UrDropDown.getSelectedItem().toString());
		
			if(event.getEventType().equals(InputEvent.EventType.ON_PRESSED)) {
				Utils.testRelease(urNumber, installation.model, api);
			}
		}


	
	
	
	@Override
	public void closeView() {
		this.getTitle();
		
		try {
			if(UrDropDown.getSelectedItem().toString().equals("Select a kit")) {
				this.setDefined(false);
				
			}
			else {
				this.setDefined(true);
			}
		} catch (Exception e) {
			this.setDefined(false);
		}

	}

	@Override
	public String getTitle() {
		
		return "Alrerel Grip";
	}

	@Override
	public boolean isDefined() {
		return Defined;
	}

	/**
	 * With at least one kit, writes the grip script, TCP and payload for the stored kit and work
	 * item slots. With none, it writes only a one-second sleep.
	 */
	@Override
	public void generateScript(ScriptWriter writer) {
		
		if(installation.Urs.length>0) {
			
		// Slot numbers come from the indices stored in this node's model, so a reloaded program or a
		// renamed kit keeps the slot that was chosen.
		int urNumber= SelectedIndex_GetFromModel_Ur();
		int workItemNumber=SelectedIndex_GetFromModel_Work();
		// Names resolved from the stored indices are written back to the installation model as
		// selectedItem and selectedWorkItem.
		selectedItem=installation.model.get("gripperName"+urNumber, "");
		selectedWorkItem=installation.model.get("workItemName"+workItemNumber, "");
		System.out.println(selectedItem);
		System.out.println(selectedWorkItem);
		installation.model.set("selectedItem", selectedItem);
        installation.model.set("selectedWorkItem" , selectedWorkItem);
	String customMessage = installation.model.get("CustomMesage"+urNumber, "");
	System.out.println("custom: "+ customMessage);
	
	customMessage = installation.model.get("defaultAction"+urNumber, "");
	System.out.println("default: "+ customMessage);
	
	customMessage = installation.model.get("ignore"+urNumber, "");
	System.out.println("ignore: "+ customMessage);
		
	setCurrentOrientation(String.valueOf(installation.model.get("gripperOrientation"+urNumber, "")));
	AlrerelInstallationNodeContribution.generateScriptGrip(writer,installation.model,urNumber);
		
		// Resolves the kit's stored TCP name to a position in the installation's TCP collection
		// and takes that element from its array form. set_tcp failures in each branch below are
		// swallowed, so the payload is still written.
		int tcpIndex = Utils.obtainNumberOfTheStoredTcp(installation.api.getInstallationAPIProvider(), installation.model.get("gripperTcp"+urNumber, ""));
	
		TCP tcp = (TCP) installation.api.getInstallationAPIProvider().getInstallationAPI().getTCPModel().getTCPs().toArray()[tcpIndex];
		
		
		Double[] COG; 
		
		Double mWeight; 
		//Gripper modular
		if(installation.model.get("modular"+urNumber, false)==true) {

			// Payload mass is the work item, two fingers and the gripper body, e.g. 200 + 2*50 +
			// 500 = 800, then the modular interface's mass.
			mWeight = installation.model.get("workItemMass"+workItemNumber, 0.0) + (installation.model.get("gripperFingerMass"+urNumber,0.0)*2) + (installation.model.get("gripperMass"+urNumber, 0.0));
			// The interface's centre of gravity is in mm, as the kits' are.
			COG=Utils.scaledAdditionForModular(new Double[] {divBy1000(this.mfiCOG[0]), divBy1000(this.mfiCOG[1]), divBy1000(this.mfiCOG[2])},
											   Utils.calculateTCPAndCOG(installation.model, urNumber, workItemNumber)[1], this.mfiMass, mWeight);
			mWeight += this.mfiMass;
			
			try {
			
				
				writer.set_tcp(tcp);

			} catch (Exception e) {
			
			}
			
		//custom gripper
		}else if(installation.model.get("custom"+urNumber,false)==true) {
			// Weights the finger and gripper centres of gravity by their masses. The work item's
			// mass goes into the total, but its centre of gravity is not passed here.
			COG = Utils.scaledAdditionForModular(installation.getFingerCOG(urNumber), Utils.getGripperCOG(urNumber, installation.model),
													installation.model.get("gripperFingerMass"+urNumber, 0.0)*2, 
													installation.model.get("gripperMass"+urNumber, 0.0));
			
				
			mWeight = installation.model.get("gripperFingerMass"+urNumber, 0.0)*2 + installation.model.get("gripperMass"+urNumber, 0.0) + installation.model.get("workItemMass"+workItemNumber, 0.0);
			
			try {
				
				
				writer.set_tcp(tcp);

			} catch (Exception e) {
			
			}
			
		//predefined gripper/fingert
		}else{
			
			// Index 1 of calculateTCPAndCOG's result is the centre of gravity. Only this branch
			// rounds it to five decimals.
			COG=Utils.calculateTCPAndCOG(installation.model, urNumber, workItemNumber)[1];
			mWeight = installation.model.get("workItemMass"+workItemNumber, 0.0) + (installation.model.get("gripperFingerMass"+urNumber,0.0)*2) + (installation.model.get("gripperMass"+urNumber, 0.0));
			
			try {
			
				writer.set_tcp(tcp);

			} catch (Exception e) {
			 
			}
			
			
			COG =  roundPayload(COG);
		}

				// Only the mass is divided by 1000 here, e.g. a modular total of 800 + 310 = 1110
				// becomes 1.11. The COG components go out as each branch left them, and sync
				// follows.
				writer.set_payload(divBy1000(mWeight), COG[0], COG[1], COG[2]);
				writer.sync();

		}else{
			writer.sleep(1.00);
		}
		

	}

	/**
	 * Scans slots 1 to 8 of the installation model and ignores the model argument. The last
	 * matching slot wins, e.g. a name stored in slots 2 and 5 returns 5, and 0 means no match.
	 */
	public int getNuberOfSelectedUrCap(DataModel model, String name) {
		
		
		
		int number = 0; 
		
		for(int i =1; i<9; i++) {
			if(installation.model.get("gripperName"+i, "").equals(name)) {
				number = i;
			}
		}
		
		return number;
	}
	
	/**
	 * Same scan over workItemName1 to workItemName8, also ignoring the model argument and
	 * returning 0 when nothing matches.
	 */
	public int getNuberOfSelectedWorkItem(DataModel model, String name) {
		
		int number = 0; 
		
		for(int i =1; i<9; i++) {
			if(installation.model.get("workItemName"+i, "").equals(name)) {
				number = i;
			}
		}
		
		return number;
	}
	
	
	private AlrerelInstallationNodeContribution getInstallation() {	
		return this.api.getInstallationNode(AlrerelInstallationNodeContribution.class);
	}
	
	private Double divBy1000(Double v) {
		
		v=v/1000.0;
				 
		return v;
	}
	
	//set selected work item to 0
    public void setWorkItem0() {
    	
    	// Writes slot 0 into this node's own model, not the installation's, with the name "none"
    	// and zero mass and centre of gravity.
    	this.model.set("workItemStatus0", 1);
		this.model.set("workItemName0", "none");
		this.model.set("workItemNumber0", 0.0);
		this.model.set("workItemCOGX0", 0.0);
		this.model.set("workItemCOGY0", 0.0);
		this.model.set("workItemCOGZ0", 0.0);
		this.model.set("workItemMass0", 0.0);
    	
    }
	
	public static  void setCurrentOrientation(String orientation) {
		currentOrientation=orientation;
	}
	
	public static String returnCurrentOrientation() {
		
		return currentOrientation;
		
	}
	
	/**
	 * Clears the list first so repeated openView calls do not stack duplicates; items keep the
	 * array's order.
	 */
	public void fillDropDownMenu(String[] localKit, SelectDropDownList dropDown) {
		
		dropDown.removeAllItems();
		for(int i=0; i<localKit.length; i++) {
			dropDown.addItem(localKit[i]);
		}
		
	}
	
	private void SelectedIndex_SaveInModel_Ur(int indx) {
        model.set(KEY_SELECTED_INDEX_UR, indx);
    }
    private int SelectedIndex_GetFromModel_Ur() {
        // Returns 0 until an index has been saved, so a new node starts on slot 0.
        return model.get(KEY_SELECTED_INDEX_UR, 0);
    }
    private void SelectedIndex_SaveInModel_Work(int indx) {
        model.set(KEY_SELECTED_INDEX_WORK, indx);
    }
    private int SelectedIndex_GetFromModel_Work() {
        return model.get(KEY_SELECTED_INDEX_WORK, 0);
    }
	

    public void printDatamodel(DataModel model) {
    	
    	String firstKit= installation.model.get("gripperName1", "");
    	System.out.println("firstKit "+firstKit);
    	
    	System.out.println("firstWork "+model.get("workItemName1",""));
    	
    	System.out.println("secondKit "+model.get("gripperName2",""));
    	
    	System.out.println("secondWork "+model.get("workItemName2",""));
    	
    	System.out.println("thirdKit "+model.get("gripperName3",""));
    	
    	System.out.println("thirdWork "+model.get("workItemName3",""));
    	
    	System.out.println("forthKit "+model.get("gripperName4",""));
    	
    	System.out.println("forthWork "+model.get("workItemName4",""));
    	
    }
    
    private void updateGripperImage(int urNumber) {

		
		try {
			// Falls back to KIT-UR-G when the slot has no image key. The resource name is that
			// value plus "-2.png".
			String imageSpc =installation.model.get("imageSpc"+urNumber, "KIT-UR-G");
			System.out.println("image kits : "+imageSpc);
			imageG.setImage(ImageIO.read(this.getClass().getResource("/com/alrerel/urcap/AlrerelUrCap/impl/img/"+ imageSpc +"-2"+".png")));
			
			
			imageFooter.setImage(ImageIO.read(this.getClass().getResource("/com/alrerel/urcap/AlrerelUrCap/impl/img/Bandella rossa.png")));
			
			logo.setImage(ImageIO.read(this.getClass().getResource("/com/alrerel/urcap/AlrerelUrCap/impl/img/Alrerel-Logo-230.png")));
		} catch (IOException e) {
			System.out.println("Unable to make image");
		}
		
	}
    
    /**
     * Rounds each component to five decimals in place and returns the same array, e.g. 0.1234567 →
     * 12345.67 → 12346 → 0.12346.
     */
    public Double[] roundPayload(Double[] p) {
    	
    	
    	for(int i =0; i<p.length;i++) {
    		
    		 p[i]=Math.round(p[i] * 100000.0) / 100000.0;
    	}
    	
    	return p;
    }
    
    
}
