/*
 * Keeps the settings for eight gripper kit slots and eight work item slots in the DataModel, and
 * shows them on an installation screen. Each setting lives under a base key plus the slot number,
 * so slot 3's mass is "gripperMass3". The constructor loads two gripper catalogs from classpath
 * JSON. openView restores the saved JSON file into the model and then fills the drop-downs and
 * fields from it. Each UI handler writes its field into the slot that the kit or work item
 * drop-down shows, and closeView or Save writes the model back out. The static generateScriptGrip
 * and generateScriptRelease turn a slot's stored orientation and handling mode into robot script
 * lines that drive tool digital output 0.
 */
package com.Alrerel.Grippers.impl;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.function.FunctionException;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.tcp.TCP;
import com.ur.urcap.api.ui.annotation.Div;
import com.ur.urcap.api.ui.annotation.Img;
import com.ur.urcap.api.ui.annotation.Input;
import com.ur.urcap.api.ui.annotation.Select;
import com.ur.urcap.api.ui.component.DivComponent;
import com.ur.urcap.api.ui.component.ImgComponent;
import com.ur.urcap.api.ui.component.InputButton;
import com.ur.urcap.api.ui.component.InputCheckBox;
import com.ur.urcap.api.ui.component.InputEvent;
import com.ur.urcap.api.ui.component.InputTextField;
import com.ur.urcap.api.ui.component.SelectDropDownList;
import com.ur.urcap.api.ui.component.SelectEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.Iterator;

import javax.imageio.ImageIO;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * The slot number is taken from the drop-down text in every handler, so "KIT_5".substring(4) gives
 * 5. That text format must stay "KIT_n" with a single-digit n.
 */
public class AlrerelInstallationNodeContribution implements InstallationNodeContribution {
	URCapAPI api;
	DataModel model;
	/**
	 * Holds the "grippers" array of the bundled catalog. It stays null if the constructor fails to
	 * load it, and openView, getGripper and setUrKitDataToModel all read it without a null check.
	 */
	private JSONArray grippers = null;
	/**
	 * Holds the "modular" array of the second catalog. Its "type" values fill the modular
	 * drop-down in array order, and setUrKitDataToModel looks entries up by that type.
	 */
	private JSONArray modularGrippers = null;

	//WorkItem
	JSONArray grippersByUser;
	/**
	 * restore fills both arrays from the saved file. Entry k holds slot k+1, and the loops read
	 * entries 0 to 7, so each array needs at least eight entries.
	 */
	JSONArray workItemByUser;

	/**
	 * Rebuilt by returnNameOfSelectedItems. It holds the names of active kits, in slot order.
	 */
	public String[] Urs;
	/**
	 * Rebuilt by returnNameOfSelectedItems. Index 0 is always "none", and the names of active work
	 * items follow it.
	 */
	public String[] works;
	public String[] modulars;
	/**
	 * These texts are compared exactly in onPiccoManagement and setUrKitDataToModel, so renaming
	 * an entry here breaks the mode that gets stored.
	 */
	public String[] management = {"Default","Ignore","Custom Message" };
	/**
	 * Looked up by default name in openView. testGrip and testRelease act only when both outputs
	 * were found.
	 */
	private DigitalIO tool_out0;
	private DigitalIO tool_out1;
	/**
	 * The constructor registers this function name and generateGripperFunctions defines it in
	 * script, so the two must keep the same name and argument.
	 */
	private static final String FUNCTIONNAME_GRIPPER_POSITION = "AlrerelGripperPosition";

	/*LiSt of variables for gripper management*/
	//Buttons
	private static final String BUTTON_RELEASE = "releaseInstallationButton";
	private static final String BUTTON_GRIP = "gripInstallationButton";
	private static final String BUTTON_GRIPPERS = "buttonGrippers";
	private static final String BUTTON_WORK_ITEMS = "buttonWorkItems";
	private static final String BUTTON_SAVE ="buttonSave";
	private static final String BUTTON_RESET ="buttonReset";
	private static final String BUTTON_RESTORE ="buttonRestore";
	//Text Field
	private static final String NAME_FOR_GRIPPER = "nameForGripper";
	//Drop Down List
	private static final String SELECT_NUMBER_OF_GRIPPER = "selectTheNumberOfGripperInstallation";
	//Check Box
	private static final String GRIPPER_ACTIVE_CHECKBOX = "gripperActiveCheckBox";

	//Select List for urKit
	private static final String SELECT_GRIPPER_MODEL = "selectGripperModel";
	public boolean ModularGripper = false;
	public boolean CustomGripper = false;


	//Text Field
	private static final String FINGER_TCPX = "fingerTCPX";
	private static final String FINGER_TCPY = "fingerTCPY";
	private static final String FINGER_TCPZ = "fingerTCPZ";
	private static final String FINGER_TCPRX = "fingerTCPRX";
	private static final String FINGER_TCPRY = "fingerTCPRY";
	private static final String FINGER_TCPRZ = "fingerTCPRZ";

	private static final String FINGER_COGX = "fingerCOGX";
	private static final String FINGER_COGY = "fingerCOGY";
	private static final String FINGER_COGZ = "fingerCOGZ";
	private static final String FINGER_MASS = "fingerMass";

	private static final String CUSTOM_GRIPPER_COGX = "customGripperCOGX";
	private static final String CUSTOM_GRIPPER_COGY = "customGripperCOGY";
	private static final String CUSTOM_GRIPPER_COGZ = "customGripperCOGZ";
	private static final String CUSTOM_GRIPPER_MASS = "customGripperMass";

	//Work item fields
	private static final String WORK_ITEM_CHECKBOX = "workItemCheckBoxInstallation";
	private static final String WORK_ITEM_NAME = "inputNameForWorkItem";
	private static final String WORK_ITEM_MASS = "inputMassForWorkItem";
	private static final String WORK_ITEM_SELECT = "selectWorkItemInstallation";
	private static final String WORK_ITEM_TCPX = "workItemTCPX";
	private static final String WORK_ITEM_TCPY = "workItemTCPY";
	private static final String WORK_ITEM_TCPZ = "workItemTCPZ";

	private static final String  WORK_ITEMS_MODELS_PATH = "/home/ur/savedData.json";
	/**
	 * Read through getResourceAsStream, because the constructor clears externalFile before it
	 * calls getProducts.
	 */
	private static final String GRIPPERS_MODELS_PATH = "/com/alrerel/urcap/AlrerelUrCap/impl/json/grippers.json";
	private static final String MODULAR_GRIPPERS_MODELS_PATH="/com/alrerel/urcap/AlrerelUrCap/impl/json/modulars.json";

	private static final String GRIPPER_MODEL_SELECT = "gripperModelSelect";
	/**
	 * The fallback that getGripperModel returns when the model has no value under
	 * SELECT_GRIPPER_MODEL.
	 */
	private static final String NO_GRIPPER_MODEL_NAME = "None";

	private static final String LABEL_TCPX = "labelTCPX";
	private static final String LABEL_TCPY = "labelTCPY";
	private static final String LABEL_TCPZ = "labelTCPZ";
	private static final String LABEL_TCPRX = "labelTCPRX";
	private static final String LABEL_TCPRY = "labelTCPRY";
	private static final String LABEL_TCPRZ = "labelTCPRZ";

	private static final String LABEL_TCP_DESCRIPTION = "tcpDescription";
	/*end list of variables for gripper management*/

	public String[] stringForGripperType = {"Internal", "External"};
	ScriptWriter scriptWriter1;
	@Select(id = "selectPiccoManagement")
	private SelectDropDownList piccoManagement;
	@Input(id = "customErrorMesage")
	private InputTextField customMessageError;
	@Select(id = "selectTheGripperType")
	private SelectDropDownList typeOfGripper;
	@Input(id = "buttonGrippers")
	private InputButton grippersButton;
	@Input(id = "buttonWorkItems")
	private InputButton workItemsButton;
	@Input(id = "buttonReset")
	private InputButton resetButton;
	@Input(id = "buttonSave")
	private InputButton saveButton;
	@Input(id = "saveTCP")
	private InputButton saveTCP;
	@Input(id = "buttonRestore")
	private InputButton restoreButton;
	@Select(id = "selectTheNumberOfGripperInstallation")
	private SelectDropDownList numberOfGripper;
	@Select(id = "selectTcpInstallation")
	private SelectDropDownList selectTCP;
	@Input(id = "gripperActiveCheckBox")
	private InputCheckBox gripperCheckBox;
	@Input(id = "workItemCheckBoxInstallation")
	private InputCheckBox workItemCheckBox;
	@Select(id = "selectGripperModel")
	private SelectDropDownList selectGripperModel;
	/**
	 * The constructor reads both catalogs and registers the script function. Any failure along the
	 * way is only printed, and every step after the failing one inside the try is skipped.
	 */
	public AlrerelInstallationNodeContribution(URCapAPI api, DataModel model) {
		this.model = model;
		this.api=api;
		JSONObject products = null;
		JSONObject modularProducts= null;
		// Clearing the flag first makes getProducts read both catalogs from the classpath and not
		// from the file system.
		setExternalFile(false);

		try {
			products = getProducts(this.GRIPPERS_MODELS_PATH);
			modularProducts=getProducts(this.MODULAR_GRIPPERS_MODELS_PATH);


			this.grippers = (JSONArray) products.get("grippers");
			this.modularGrippers=(JSONArray) modularProducts.get("modular");
			// addFunction runs only after both catalog reads succeed, so a failed load also leaves
			// the function unregistered.
			addFunction(FUNCTIONNAME_GRIPPER_POSITION, "sensorId");

			System.out.println("products"+modularProducts);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even when the load fails, so Urs and works are never null after construction.
		returnNameOfSelectedItems(model);
	}

	public boolean isModularGripper() {
		return ModularGripper;
	}

	public void setModularGripper(boolean modularGripper) {
		ModularGripper = modularGripper;
	}

	public boolean isCustomGripper() {
		return CustomGripper;
	}

	public void setCustomGripper(boolean customGripper) {
		CustomGripper = customGripper;
	}

	/**
	 * When true, the next getProducts call reads a file path rather than a classpath resource.
	 * readExternalFile sets it back to false after it opens the file.
	 */
	boolean externalFile = false;
	@Div(id = "piccoControl")
	private DivComponent piccoDiv;
	@Div(id = "workImperialData")
	private DivComponent workImperial;
	@Div(id = "workMetricData")
	private DivComponent workMetric;

	@Div(id = "gripperImperial")
	private DivComponent gripperImperial;
	@Div(id = "gripperMetric")
	private DivComponent gripperMetric;
	@Div(id = "fingerImperial")
	private DivComponent fingerImperial;
	@Div(id = "fingerMetric")
	private DivComponent fingerMetric;
	@Input(id = "workGripInstallationButton")
	private InputButton gripWork;
	@Input(id = "workReleaseInstallationButton")
	private InputButton releaseWork;
	@Img(id = "gripperImage")
	private ImgComponent imageImg;
	@Img(id = "workImage")
	private ImgComponent workImg;
	@Img(id = "specificImage")
	private ImgComponent specificImg;
	@Img(id = "logoImage")
	private ImgComponent logoImg;
	@Input(id = "fingerMass")
	private InputTextField fingerMass;
	@Input(id = "gripInstallationButton")
	private InputButton gripItemButton;
	@Input(id = "releaseInstallationButton")
	private InputButton releaseItemButton;
	@Input(id = "inputNameForWorkItem")
	private InputTextField workItemName;
	@Input(id = "inputMassForWorkItem")
	private InputTextField workItemMass;
	@Select(id = "selectWorkItemInstallation")
	private SelectDropDownList numberOfWorkItem;
	@Input(id = "workItemTCPX")
	private InputTextField workItemTCPX;
	@Input(id = "workItemTCPY")
	private InputTextField workItemTCPY;
	@Input(id = "workItemTCPZ")
	private InputTextField workItemTCPZ;
	@Input(id = "customGripperCOGX")
	private InputTextField customGripperCOGX;
	@Input(id = "customGripperCOGY")
	private InputTextField customGripperCOGY;
	@Input(id = "customGripperCOGZ")
	private InputTextField customGripperCOGZ;
	@Input(id = "customClosingTime")
	private InputTextField customGripperTime;
	@Input(id = "customGripperMass")
	private InputTextField customGripperMass;
	@Div(id = "customMetric")
	private DivComponent customMetricDiv;
	@Div(id = "customImperial")
	private DivComponent customImperialDiv;
	@Div(id = "customGripperCOG")
	private DivComponent customCOG;
	@Input(id = "nameForGripper")
	private InputTextField nameForGripper;
	@Div(id = "customDivDesc")
	private DivComponent customDivDesc;
	@Div(id = "defaultDivDesc")
	private DivComponent defaultDivDesc;
	@Div(id = "fingerDescription")
	private DivComponent fingerDesc;
	@Div(id = "systemDescription")
	private DivComponent systemDesc;
	@Div(id ="modularDiv")
	private DivComponent modularDiv;
	@Select(id = "selectTheModularType")
	private SelectDropDownList selectModular;

	/**
	 * The position in this array is also the slot index minus one. controllTheNodeName uses entry
	 * i-1 to name slot i in its message.
	 */
	String[] grippersForDropDownMenu={"KIT_1","KIT_2","KIT_3","KIT_4","KIT_5","KIT_6","KIT_7","KIT_8",};
	/**
	 * Kept in step with the work item keys: entry i-1 is the label for workItem keys ending in i.
	 */
	String[] numbersOfWorkItems= {"WorkItem_1","WorkItem_2","WorkItem_3","WorkItem_4","WorkItem_5","WorkItem_6","WorkItem_7","WorkItem_8"};
	String currentWorkItem = "";
	String currentGripper = "";
	@Div(id = "installation-work-items")
	private DivComponent workItemDiv;
	@Div(id = "COG")
	private DivComponent cogDiv;
	@Div(id = "gripper-installation-div")
	private DivComponent gripDiv;

	/**
	 * When the kit type changes, the handler first sets the slot's custom and modular flags in the
	 * model. The label refresh and setUrKitDataToModel that follow both branch on those flags, so
	 * the flags must be set before they run.
	 */
	@Select(id = "selectGripperModel")
	public void onSelectChangeType(SelectEvent event){
		if(event.getEvent() == SelectEvent.EventType.ON_SELECT){
			String selected= selectGripperModel.getSelectedItem().toString();
			// KIT-UR-V turns off finger mass, orientation and the COG panel. Every other choice
			// turns them back on through enable().
			if(selected.equals("KIT-UR-V")) {
				ForKitV();
			}else {
				enable();
			}

			// Takes the current slot from the kit drop-down, for example "KIT_2" gives 2.
			int i =Integer.parseInt(numberOfGripper.getSelectedItem().toString().substring(4));




			// In the modular case, the stored modular type is kept when it is not one of the fixed
			// kit names or Custom. Otherwise the modular list falls back to "MPPM1606".
			if(selected.trim().equals("Modular")) {
				selectGripperModel.selectItem("Modular");
				System.out.println("Set Modular");
				model.set("custom"+(i),false);
				model.set("modular"+(i),true);
				modularDiv.setVisible(true);
				customGripperFalse();
				if(!"Custom".equals(model.get("gripperType"+(i),"MPPM1606")) && !"KIT-UR-V".equals(model.get("gripperType"+(i),"MPPM1606"))&& !"KIT-UR-J".equals(model.get("gripperType"+(i),"MPPM1606"))&& !"KIT-UR-G".equals(model.get("gripperType"+(i),"MPPM1606"))) {
					// This only changes the local variable. The modular drop-down keeps its
					// current selection, and updateUrKitLabels later picks the stored type.
					selected=model.get("gripperType"+(i),"MPPM1606");
				}else {
					selectModular.selectItem("MPPM1606");
				}


			}else if(selected.trim().equals("Custom")) {
				System.out.println("Set Custom");
				System.out.println(model.get("custom"+(i),false));
				model.set("custom"+(i),true);
				model.set("modular"+(i),false);
				customGripperTrue();

			}else {
				model.set("custom"+(i),false);
				model.set("modular"+(i),false);
				modularDiv.setVisible(false);
				customGripperFalse();
				model.set("gripperType"+(i),selected);
			}

			// updateUrKitLabels reloads every field for the slot from the model.
			// setUrKitDataToModel then copies the catalog or custom values back in for the same
			// slot.
			updateUrKitLabels();
			updateGripperImage();
			setUrKitDataToModel();


		}

	}
	/**
	 * Stores the orientation, type and image for the current slot from the modular selection. The
	 * selected type needs a catalog entry with an "imgSPC" field, because getURKitFromJson returns
	 * an empty object when nothing matches.
	 */
	@Select(id = "selectTheModularType")
	public void onSelectModularType(SelectEvent event){
		if(event.getEvent() == SelectEvent.EventType.ON_SELECT){
			String selected= selectModular.getSelectedItem().toString();
			System.out.println("selected Gripper :"+selected);
			for(int i=1;i<9;i++ ) {
				if(numberOfGripper.getSelectedItem().equals("KIT_"+i)) {
					model.set("gripperOrientation"+i,typeOfGripper.getSelectedItem().toString());
				}

			}
			int i =Integer.parseInt(numberOfGripper.getSelectedItem().toString().substring(4));
			JSONObject currentKit =getURKitFromJson(selectModular.getSelectedItem().toString(),this.modularGrippers);
			System.out.println(currentKit);
			model.set("gripperType"+i,selected);
			// The extra mode panel is shown only for types that Utils.isPicco accepts. Its choice
			// later decides which script generateScriptGrip writes.
			if(Utils.isPicco(selected)) {
				piccoControlOn();
			}else {
				piccoControlOff();
			}
			model.set("imageSpc"+i,currentKit.get("imgSPC").toString());

			// This writes the full catalog data for the new type. It reads the modular drop-down
			// again, not the local selection.
			setUrKitDataToModel();

			updateGripperImage();
		}
	}
	/**
	 * Saves the chosen orientation for the shown slot. The loop also tests "KIT_0", which the
	 * drop-down never holds, so only slots 1 to 8 can change.
	 */
	@Select(id = "selectTheGripperType")
	public void onSelectTheGripperTypeEVent(SelectEvent event){
		if(event.getEvent() == SelectEvent.EventType.ON_SELECT){
			for(int i=0;i<9;i++ ) {
				if(numberOfGripper.getSelectedItem().equals("KIT_"+i)) {
					model.set("gripperOrientation"+i,typeOfGripper.getSelectedItem().toString());
				}

			}
		}
	}
	/**
	 * The fields are reloaded from the newly selected slot before they are written back. In the
	 * reverse order, the previous slot's field texts would be written into the new slot.
	 */
	@Select(id = "selectTheNumberOfGripperInstallation")
	public void onSelectNumberOfGripper(SelectEvent event){
		if(event.getEvent() == SelectEvent.EventType.ON_SELECT){

			updateUrKitLabels();
			setUrKitDataToModel();

		}
	}
	@Select(id= "selectWorkItemInstallation")
	public void onSelectWorkItem(SelectEvent event){
		if(event.getEvent() == SelectEvent.EventType.ON_SELECT){

			updateWorkItemLabels();
		}
	}
	/**
	 * Clears the list and then adds the items in array order, so a drop-down index matches the
	 * array index.
	 */
	public void fillDropDownMenu(String []content,SelectDropDownList select ){
		select.removeAllItems();

		for(int i=0;i<content.length;i++) {
			select.addItem(content[i]);
		}
	}
	/**
	 * The two panel buttons show one panel and hide the other, so exactly one of them is visible
	 * after each press.
	 */
	@Input(id = "buttonWorkItems")
	public void onButtonWorkItemsEvent(InputEvent event) {
		workItemDiv.setVisible(true);
		gripDiv.setVisible(false);
	}
	@Input(id = "buttonGrippers")
	public void onButtonGrippersEvent(InputEvent event) {
		workItemDiv.setVisible(false);
		gripDiv.setVisible(true);
	}
	@Input(id= "buttonRestore")
	public void onRestoreButtonEvent(InputEvent event) throws Exception {
		// Only a press triggers restore. A failed restore is printed, as at openView; it can leave
		// the model partly restored.
		if(event.getEventType().equals(InputEvent.EventType.ON_PRESSED)) {
			try {
				restore();
			}catch(Exception e)
			{
				System.out.println("restore error");
				e.printStackTrace();
			}
		}
	}
	@Input(id = "buttonReset")
	public void onResetButtonEvent(InputEvent event) {
		if(event.getEventType().equals(InputEvent.EventType.ON_PRESSED)) {
			modelClean();
		}
	}
	/**
	 * setUrKitDataToModel runs first so that the current field texts reach the model before it is
	 * written to the saved file. A missing target file is only printed.
	 */
	@Input(id= "buttonSave")
	public void onButtonSaveEvent(InputEvent event) {
		try {

			setUrKitDataToModel();
			Utils.saveDataOnTheJSONFile(this.model,savedDataPath(getFilePath()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stores the chosen TCP's toString text for the current slot, the text that obtainTCP put in
	 * the list.
	 */
	@Input(id="saveTCP")
	public void onTcpSaveEvent(InputEvent event) {
		int i = Integer.parseInt(this.numberOfGripper.getSelectedItem().toString().substring(4));
		model.set("gripperTcp"+i, this.selectTCP.getSelectedItem().toString());
	}
	/**
	 * Both grip buttons pass the kit slot, but the output state comes only from the orientation
	 * drop-down.
	 */
	@Input(id="gripInstallationButton")
	public void onButtonGrip(InputEvent event) {
		int i = Integer.parseInt(this.numberOfGripper.getSelectedItem().toString().substring(4));
		testGrip(i);
	}
	@Input(id="releaseInstallationButton")
	public void onButtonRelease(InputEvent event) {
		int i = Integer.parseInt(this.numberOfGripper.getSelectedItem().toString().substring(4));
		testRelease(i);
	}
	/**
	 * The work item buttons also use the kit slot number, not the work item drop-down.
	 */
	@Input(id="workGripInstallationButton")
	public void onButtonGripWork(InputEvent event) {
		int i = Integer.parseInt(this.numberOfGripper.getSelectedItem().toString().substring(4));
		testGrip(i);
	}
	@Input(id="workReleaseInstallationButton")
	public void onButtonReleaseWork(InputEvent event) {
		int i = Integer.parseInt(this.numberOfGripper.getSelectedItem().toString().substring(4));
		testRelease(i);
	}
	@Input(id = "gripperActiveCheckBox")
	public void onSelectCheckBox(InputEvent event){
	}

	/**
	 * Builds the view in a set order. It loads the TCP names, restores the saved data, picks the
	 * unit panels, fills the drop-downs and only then loads the fields, because the label methods
	 * read the drop-down selections.
	 */
	public void openView() {


		saveTCP.setText("Save TCP");
		String [] tcps = obtainTCP();
		try {

			// A failed restore is only printed, and the view is still built from whatever the
			// model already holds.
			restore();
		}catch(Exception e) {
			System.out.println("restore error");
			e.printStackTrace();
		}
		workItemDiv.setVisible(false);
		gripDiv.setVisible(true);
		if(isMetric()) {
			updateMetric();
		}
		else {
			updateImperial();
		}
		//Drop Down Menu
		fillDropDownMenu(grippersForDropDownMenu, numberOfGripper);
		fillDropDownMenu(stringForGripperType, typeOfGripper);
		fillDropDownMenu(management,piccoManagement);
		fillDropDownMenu(tcps,selectTCP);
		fillDropDownMenu(numbersOfWorkItems,numberOfWorkItem);
		// The kit list comes from the catalog and needs grippers to have loaded in the
		// constructor.
		fillDropDownMenu(getKitTypeForDropDownMenu(grippers), selectGripperModel);
		fillDropDownMenu(getKitTypeForDropDownMenuModular(modularGrippers), selectModular);
		// This runs after restore so that the name lists match the restored active flags.
		returnNameOfSelectedItems(model);
		setWorkItem0();
		setDefaultNameForURKitAndWoRkItems(model);
		//Begin Labels

		updateUrKitLabels();


		updateWorkItemLabels();


		// Prints the stored type for keys 1 to 9, where 9 is past the last slot, so that entry
		// shows the "M" default unless set elsewhere.
		for(int j=1;j<10;j++) {

			System.out.println(j + ":" + model.get("gripperType" +j, "M"));

		}
		// The outputs are looked up again each time the view opens, and each is null when no IO
		// has that default name.
		tool_out0 = getDigitalIO("tool_out[0]");
		tool_out1 = getDigitalIO("tool_out[1]");
		int i =Integer.parseInt(numberOfGripper.getSelectedItem().toString().substring(4));

		setWorkItem0();
		if(model.get("custom"+(i),false)) {
			customGripperTrue();
		}else {
			customGripperFalse();
		}
		for(int j=1;j<10;j++)
		{

			System.out.println(j +":" +model.get("gripperType"+j,"M"));

		}
		// For a modular slot, the view shows the modular panel and selects the stored modular
		// type. Other slots hide the panel and the mode controls.
		if(model.get("modular"+(i),false)) {
			modularDiv.setVisible(true);
			piccoControlOn();
			selectGripperModel.selectItem("Modular");
			for(int j=1;j<10;j++)
			{

				System.out.println(j +":" +model.get("gripperType"+j,"M"));

			}
			selectModular.selectItem(model.get("gripperType"+(i),"M"));
		}else {
			modularDiv.setVisible(false);
			piccoControlOff();
		}

	}
	/**
	 * Writes the field values into the model, fills in default names and then saves the whole
	 * model to the saved file. A missing file is only printed.
	 */
	public void closeView() {


		returnNameOfSelectedItems(model);
		setUrKitDataToModel();
		setWorkItem0();
		setDefaultNameForURKitAndWoRkItems(model);
		updateUrKitLabels();
		updateWorkItemLabels();
		setUrKitDataToModel();

		try {

			Utils.saveDataOnTheJSONFile(this.model,savedDataPath(getFilePath()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the three mode flags as the strings "true" and "false", with exactly one set to
	 * "true" for a matching option. setUrKitDataToModel and modelClean store booleans under the
	 * same keys.
	 */
	@Select(id="selectPiccoManagement")
	public void onPiccoManagement(SelectEvent event) {
		for(int i=1;i<9;i++) {
			if(this.numberOfGripper.getSelectedItem().equals("KIT_"+i)) {
				if(piccoManagement.getSelectedItem().toString().equals("Default")) {
					model.set("defaultAction"+i,"true");
					model.set("ignore"+i,"false");
					model.set("customMessage"+i,"false");
				}else if(piccoManagement.getSelectedItem().toString().equals("Ignore")) {
					model.set("defaultAction"+i,"false");
					model.set("ignore"+i,"true");
					model.set("customMessage"+i,"false");
				}else if (piccoManagement.getSelectedItem().toString().equals("Custom Message")) {
					model.set("defaultAction"+i,"false");
					model.set("ignore"+i,"false");
					model.set("customMessage"+i,"true");
				}

			}
		}
	}
	@Input(id= "nameForGripper")
	public void onNameForGripperEvent(InputEvent event) {
		for(int i=1;i<9;i++ ) {

			if(this.numberOfGripper.getSelectedItem().equals("KIT_"+i)) {
				model.set("gripperName"+i,this.nameForGripper.getText().toString());
			}
		}

	}
	/**
	 * The model always holds grams. In imperial mode the entry is read as ounces and converted, so
	 * 1 oz is stored in grams, and text that is not a number throws NumberFormatException.
	 */
	@Input(id= "fingerMass")
	public void onFingerMassEvent(InputEvent event) {
		for(int i=1;i<9;i++ ) {
			if(this.numberOfGripper.getSelectedItem().equals("KIT_"+i)) {
				if(isMetric())
					model.set("gripperFingerMass"+i,this.fingerMass.getText().toString());
				else
					model.set("gripperFingerMass"+i,String.valueOf(Utils.fromOunceToGram(Double.parseDouble(this.fingerMass.getText().toString()))));
			}
		}
	}
	/**
	 * Work item COG values are stored in millimetres. Imperial entries are read as inches and
	 * converted, and updateWorkItemLabels converts them back for display.
	 */
	@Input(id= "workItemTCPX")
	public void onWorkItemTCPXEVent(InputEvent event) {
		for(int i=1;i<9;i++ ) {
			if(this.numberOfWorkItem.getSelectedItem().equals("WorkItem_"+i) ) {
				if(isMetric())
					model.set("workItemCOGX"+i,this.workItemTCPX.getText().toString());
				else
					model.set("workItemCOGX"+i,Utils.fromInchesToMM(Double.parseDouble(this.workItemTCPX.getText().toString())));
			}
		}
	}
	@Input(id= "workItemTCPY")
	public void onWorkItemTCPYEVent(InputEvent event) {
		for(int i=1;i<9;i++ ) {
			if(this.numberOfWorkItem.getSelectedItem().equals("WorkItem_"+i) ) {
				if(isMetric())
					model.set("workItemCOGY"+i,this.workItemTCPY.getText().toString());
				else
					model.set("workItemCOGY"+i,Utils.fromInchesToMM(Double.parseDouble(this.workItemTCPY.getText().toString())));
			}
		}
	}
	@Input(id= "workItemTCPZ")
	public void onWorkItemTCPZEVent(InputEvent event) {
		for(int i=1;i<9;i++ ) {
			if(this.numberOfWorkItem.getSelectedItem().equals("WorkItem_"+i) ) {
				if(isMetric())
					model.set("workItemCOGZ"+i,this.workItemTCPZ.getText().toString());
				else
					model.set("workItemCOGZ"+i,Utils.fromInchesToMM(Double.parseDouble(this.workItemTCPZ.getText().toString())));
			}
		}
	}
	/**
	 * The work item mass is stored in grams. Imperial text is parsed as ounces and converted
	 * first.
	 */
	@Input(id = "inputMassForWorkItem")
	public void onWorkItemMassEVent(InputEvent event) {
		for(int i=1;i<9;i++ ) {
			if(this.numberOfWorkItem.getSelectedItem().equals("WorkItem_"+i) ) {
				if(isMetric())
					model.set("workItemMass"+i,this.workItemMass.getText().toString());
				else
					model.set("workItemMass"+i,String.valueOf(Utils.fromOunceToGram(Double.parseDouble(this.workItemMass.getText().toString()))));
			}
		}
	}
	/**
	 * Status "1" marks the slot active and "0" inactive. returnNameOfSelectedItems and
	 * controllTheNodeName count only "1".
	 */
	@Input(id= "gripperActiveCheckBox")
	public void onGripperCheckBoxEVent(InputEvent event) {
		for(int i=1;i<9;i++ ) {
			if(this.numberOfGripper.getSelectedItem().equals("KIT_"+i)) {
				if(this.gripperCheckBox.isSelected()) {
					model.set("gripperStatus"+i,"1");
				}else{
					model.set("gripperStatus"+i,"0");
				}
			}
		}
	}
	/**
	 * After setting the work item status, this also writes the current kit slot's data through
	 * setUrKitDataToModel.
	 */
	@Input(id="workItemCheckBoxInstallation")
	public void onWorkItemCheckBoxEVent(InputEvent event) {
		for(int i=1;i<9;i++ ) {
			if(this.numberOfWorkItem.getSelectedItem().equals("WorkItem_"+i) ) {
				System.out.println(this.workItemCheckBox.isSelected());
				if(this.workItemCheckBox.isSelected()) {
					model.set("workItemStatus"+i,"1");
				}else{
					model.set("workItemStatus"+i,"0");
				}
				setUrKitDataToModel();
			}
		}
	}
	@Input(id="inputNameForWorkItem")
	public void onWorkItemNameEVent(InputEvent event) {
		for(int i=1;i<9;i++) {
			if(this.numberOfWorkItem.getSelectedItem().equals("WorkItem_"+i) ) {
				model.set("workItemName"+i,this.workItemName.getText().toString());

			}
		}
	}
	public void updateLayout() {
		for(int i=1;i<9;i++) {
			numberOfGripper.getSelectedItem().equals("KIT_"+i);
		}
	}
	/**
	 * The custom COG shares the gripperCOG keys with catalog kits, so switching a slot away from
	 * Custom overwrites these values with catalog data.
	 */
	@Input(id="customGripperCOGX")
	public void onCustomGripperCOGX(InputEvent event) {
		for(int i=1;i<9;i++) {
			if(numberOfGripper.getSelectedItem().equals("KIT_"+i)) {
				if(isMetric())
					model.set("gripperCOGX"+i,customGripperCOGX.getText().toString());
				else
					model.set("gripperCOGX"+i,Utils.fromInchesToMM(Double.parseDouble(customGripperCOGX.getText().toString())));
			}
		}
	}
	@Input(id="customGripperCOGY")
	public void onCustomGripperCOGY(InputEvent event) {
		for(int i=1;i<9;i++) {
			if(numberOfGripper.getSelectedItem().equals("KIT_"+i)) {
				if(isMetric())
					model.set("gripperCOGY"+i,customGripperCOGY.getText().toString());
				else
					model.set("gripperCOGY"+i,Utils.fromInchesToMM(Double.parseDouble(customGripperCOGY.getText().toString())));
			}
		}
	}
	@Input(id="customGripperCOGZ")
	public void onCustomGripperCOGZ(InputEvent event) {
		for(int i=1;i<9;i++) {
			if(numberOfGripper.getSelectedItem().equals("KIT_"+i)) {
				if(isMetric())
					model.set("gripperCOGZ"+i,customGripperCOGZ.getText().toString());
				else
					model.set("gripperCOGZ"+i,Utils.fromInchesToMM(Double.parseDouble(customGripperCOGZ.getText().toString())));
			}
		}
	}
	@Input(id="customGripperMass")
	public void onCustomGripperMass(InputEvent event) {
		for(int i=1;i<9;i++) {
			if(numberOfGripper.getSelectedItem().equals("KIT_"+i)) {
				if(isMetric())
					model.set("gripperMass"+i,customGripperMass.getText().toString());
				else
					model.set("gripperMass"+i,Utils.fromOunceToGram(Double.parseDouble(customGripperMass.getText().toString())));
			}
		}
	}
	/**
	 * The text is stored unchanged. generateScriptGrip reads it as milliseconds and divides by
	 * 1000, so "250" becomes a 0.25 s sleep.
	 */
	@Input(id="customClosingTime")
	public void onCustomGripperTime(InputEvent event) {
		for(int i=1;i<9;i++) {
			if(numberOfGripper.getSelectedItem().equals("KIT_"+i)) 
				model.set("gripperClosingTime"+i,customGripperTime.getText().toString());
		}
	}
	/**
	 * Stores the slot's custom error text. The generated popup shows it with each double quote
	 * swapped for a single quote.
	 */
	@Input(id="customErrorMesage")
	public void onCustomErroMessage(InputEvent event) {
		for(int i=1;i<9;i++) {
			if(numberOfGripper.getSelectedItem().equals("KIT_"+i)) 
				model.set("customErrorMesage"+i,customMessageError.getText().toString());
		}
	}
	/**
	 * Finds the first catalog entry whose "type" equals the argument and returns null when there
	 * is none. The parameter hides the DataModel field.
	 */
	public JSONObject getGripper(String model) {
		JSONObject result = null;
		JSONObject gripper;

		for (Integer i = 0; i < this.grippers.size(); i++) {
			gripper = (JSONObject) this.grippers.get(i);
			if (model.equals(gripper.get("type"))) {
				result = gripper;
				break;
			}
		}

		return result;
	}
	/**
	 * Reads the path as a file when externalFile is set and as a classpath resource otherwise. It
	 * returns null when string2JSON fails to parse, so callers that call .get on the result need
	 * valid JSON.
	 */
	private JSONObject getProducts(String fileUrl) throws Exception {
		String string = "";

		if(externalFile==false)
			string = readFile(fileUrl);
		else
			string = readExternalFile(fileUrl);

		return string2JSON(string);
	}

	/**
	 * A ParseException is swallowed and null is returned.
	 */
	private JSONObject string2JSON(String string) {
		JSONObject json = null;

		try {
			json = (JSONObject) new JSONParser().parse(string);
		} catch (ParseException e) {

		}

		return json;
	}


	//READ GRIPPER MODELS FROM LOCAL FILE
	private String readFile(String name) {

		// Reads the resource as UTF-8 in 1024-character chunks until read returns -1. An exception
		// during reading stops the loop and returns the text read so far.
		Reader in = null;
		InputStream inputStream = this.getClass().getResourceAsStream(name);

		StringBuilder out = new StringBuilder();

		try {

			int bufferSize = 1024;
			char[] buffer = new char[bufferSize];
			in = new InputStreamReader(inputStream, "UTF-8");


			for (;;) {
				int rsz = in.read(buffer, 0, buffer.length);
				if (rsz < 0)
					break;
				out.append(buffer, 0, rsz);
			}

		} catch (Exception ex) {
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}

		return out.toString();
	}

	public String getGripperModel() {
		return model.get(SELECT_GRIPPER_MODEL, NO_GRIPPER_MODEL_NAME);

	}



	/**
	 * Loads the saved file into the model for slots 1 to 8. The flag is set just before
	 * getProducts so that the path is read from the file system. Every entry must have each key
	 * read below, or toString throws, and a throw leaves the slots written so far in place.
	 */
	public void restore() throws Exception{
		System.out.print(savedDataPath(getFilePath()));
		setExternalFile(true);
		JSONObject gripperInsertedByUser = getProducts(savedDataPath(getFilePath()));
		this.grippersByUser  = (JSONArray) gripperInsertedByUser.get("grippers");
		this.workItemByUser = (JSONArray) gripperInsertedByUser.get("workItems");
		for(int i=1;i<9;i++)
		{
		JSONObject currentWorkItem = (JSONObject) workItemByUser.get(i-1);
		JSONObject currentCenterOfGravity = (JSONObject) currentWorkItem.get(
				"centerOfGravity"
				);
		model.set("workItemStatus"+i, currentWorkItem.get("status").toString());
		model.set("workItemName"+i, currentWorkItem.get("name").toString());
		model.set("workItemNumber"+i, currentWorkItem.get("number").toString());
		model.set("workItemCOGX"+i, currentCenterOfGravity.get("cx").toString());
		model.set("workItemCOGY"+i, currentCenterOfGravity.get("cy").toString());
		model.set("workItemCOGZ"+i, currentCenterOfGravity.get("cz").toString());

		model.set("workItemMass"+i, currentWorkItem.get("mass").toString());
		System.out.println(currentWorkItem.get("status").toString());
		System.out.println(currentWorkItem.get("name").toString());
		System.out.println(currentWorkItem.get("number").toString());
		System.out.println(currentCenterOfGravity.get("cx").toString());
		System.out.println(currentCenterOfGravity.get("cy").toString());
		System.out.println(currentCenterOfGravity.get("cz").toString());
		System.out.println(currentWorkItem.get("mass").toString());

		}
		for (int i=1;i<9;i++ ) {
			JSONObject currentGripper = (JSONObject) grippersByUser.get(i-1);
			JSONObject currentCenterOfGravity = (JSONObject) currentGripper.get(
					"centerOfGravity"
					);
			JSONObject currentFingerCenterOfGravity = (JSONObject) currentGripper.get(
					"fingerCenterOfGravity"
					);

			// Saved fields map to model keys: "time" goes to gripperClosingTime, "orientation" to
			// gripperOrientation and "imgSpc" to imageSpc. Each value is stored as the string form
			// of the JSON value.
			model.set("gripperType"+i, currentGripper.get("type").toString());
			model.set("gripperClosingTime"+i, currentGripper.get("time").toString());
			model.set("gripperOrientation"+i, currentGripper.get("orientation").toString());
			model.set("gripperNumber"+i, currentGripper.get("number").toString());
			model.set("gripperStatus"+i, currentGripper.get("status").toString());
			model.set("gripperName"+i, currentGripper.get("name").toString());
			model.set("custom"+i, currentGripper.get("custom").toString());
			model.set("modular"+i, currentGripper.get("modular").toString());
			model.set("gripperMass"+i, currentGripper.get("mass").toString());
			model.set("gripperFingerMass"+i, currentGripper.get("fingerMass").toString());
			model.set("gripperCOGX"+i, currentCenterOfGravity.get("cx").toString());
			model.set("gripperCOGY"+i, currentCenterOfGravity.get("cy").toString());
			model.set("gripperCOGZ"+i, currentCenterOfGravity.get("cz").toString());
			model.set("gripperFingerCOGX"+i, currentFingerCenterOfGravity.get("cx").toString());
			model.set("gripperFingerCOGY"+i, currentFingerCenterOfGravity.get("cy").toString());
			model.set("gripperFingerCOGZ"+i, currentFingerCenterOfGravity.get("cz").toString());
			model.set("defaultAction"+i, currentGripper.get("defaultAction").toString());
			model.set("ignore"+i, currentGripper.get("ignore").toString());
			model.set("customMessage"+i, currentGripper.get("customMessage").toString());
			model.set("customErrorMesage"+i,currentGripper.get("customErrorMesage").toString());
			model.set("imageSpc"+i,currentGripper.get("imgSpc").toString());
		}


		// These refresh the view, so this method needs the UI components; restoreForprogramNode
		// does the same load without them.
		updateUrKitLabels();
		updateGripperImage();

	}
	/**
	 * Sets every slot back to empty values, selecting KIT-UR-G first. With the custom and modular
	 * flags cleared, setUrKitDataToModel then writes the KIT-UR-G catalog data into the current
	 * slot only, and the other slots keep an empty gripperType.
	 */
	public void modelClean() {
		selectGripperModel.selectItem("KIT-UR-G");
		for(int i=1;i<9;i++) {
			model.set("workItemStatus"+i,"0");
			model.set("workItemName"+i,"");
			model.set("workItemNumber"+i,i);
			model.set("workItemCOGX"+i,"0.0");
			model.set("workItemCOGY"+i,"0.0");
			model.set("workItemCOGZ"+i,"0.0");
			model.set("workItemMass"+i,"0.0");
		}
		for(int i=1;i<9;i++) {
			model.set("modular"+i,false);
			model.set("custom"+i,false);

			model.set("gripperType"+i,"");
			model.set("gripperStatus"+i,"0");
			model.set("gripperName"+i,"");

			model.set("gripperMass"+i,"0.0");
			model.set("gripperFingerMass"+i,"0.0");

			model.set("gripperCOGX"+i,"0.0");
			model.set("gripperCOGY"+i,"0.0");
			model.set("gripperCOGZ"+i,"0.0");

			model.set("gripperFingerCOGX"+i,"0.0");
			model.set("gripperFingerCOGY"+i,"0.0");
			model.set("gripperFingerCOGZ"+i,"0.0");

			model.set("gripperFingerMass"+i,"0.0");
			// The mode flags go back to the default mode as booleans.
			model.set("defaultAction"+i,true);
			model.set("customMessage"+i,false);
			model.set("ignore"+i,false);
			model.set("customErrorMesage"+i,"");

		}
		setUrKitDataToModel();
		updateUrKitLabels();
		updateGripperImage();
		updateWorkItemLabels();

	}
	/**
	 * On major version 5 or later, the catalog types are listed in order and "Modular" and
	 * "Custom" are added at the end, so 3 entries give 5 items with Modular at index 3. On earlier
	 * versions a fixed list of five is used.
	 */
	public String[] getKitTypeForDropDownMenu(JSONArray grippersArray) {
		String kit[] = null;
		System.out.println("Robot Version" + api.getInstallationAPIProvider().getSystemAPI().getSoftwareVersion().getMajorVersion());
		if (api.getInstallationAPIProvider().getSystemAPI().getSoftwareVersion().getMajorVersion()>= 5) {

			kit=new String[grippersArray.size()+2];


			for (int i = 0; i < grippersArray.size(); i++) {

				JSONObject current = (JSONObject) grippersArray.get(i);
				kit[i]= current.get("type").toString();

			}
			kit[grippersArray.size()]= "Modular";
			kit[grippersArray.size()+1]= "Custom";
			return kit;

		}
		kit= new String[]{"KIT-UR-G","KIT-UR-J","KIT-UR-V","Modular","Custom"};

		return kit;
	}
	/**
	 * Returns one type per modular entry in array order, and an empty array for an empty catalog.
	 */
	public String[] getKitTypeForDropDownMenuModular(JSONArray modularArray) {
		String kit[] = null;
		kit=new String[modularArray.size()];


		for (int i = 0; i < modularArray.size(); i++) {

			JSONObject current = (JSONObject) modularArray.get(i);
			kit[i]= current.get("type").toString();

		}

		return kit;
	}

	/**
	 * Reads a Double with 0.0 as the default and turns NaN into 0.0, so callers always get a
	 * finite or infinite number and never NaN.
	 */
	private Double getModel(String key) {
		Double value = this.model.get(key, 0.0);

		return (value.isNaN()) ? 0.0 : value.doubleValue();
	}

	/**
	 * Scans the whole array without stopping early, so when several entries share a type the last
	 * one wins. It returns a new empty object, never null, when nothing matches.
	 */
	public JSONObject getURKitFromJson(String kitType, JSONArray array) {
		JSONObject finalData = new JSONObject();

		for(int i =0; i< array.size(); i++) {

			JSONObject current = (JSONObject) array.get(i);
			if(current.get("type").equals(kitType))
				finalData = current;
			System.out.println(current);
		}
		System.out.println(finalData.toJSONString());

		return finalData;

	}
	/*This function will transfer the value of all fields in the model
	 *
	 */
	public void setUrKitDataToModel() {
		// Writes the current slot's data into the model in one of three ways, picked by the slot's
		// custom and modular flags: from the custom fields, from the modular catalog, or from the
		// main catalog. Catalog entries must hold "time", "type", "mass", "imgSPC" and a
		// "centerOfGravity" object with cx, cy and cz.
		JSONObject currentKit;
		int i =Integer.parseInt(numberOfGripper.getSelectedItem().toString().substring(4));
		System.out.println("modular"+model.get("modular"+(i),false));
		System.out.println("custom"+model.get("custom"+(i),false));

		if(model.get("custom" +(i), false)) {
			// Maps the slot name to its slot number, for example "currentUrNumberGripA" to 2 for
			// slot 2 named "GripA".
			model.set("currentUrNumber"+nameForGripper.getText().toString(),i);
			model.set("custom"+(i),true);
			model.set("modular"+(i),false);
			model.set("gripperClosingTime"+i,customGripperTime.getText().toString());
			model.set("gripperOrientation"+i,typeOfGripper.getSelectedItem().toString());

			model.set("gripperType"+i,"Custom");
			model.set("gripperMass"+i,customGripperMass.getText().toString());
			model.set("imageSpc"+i,"Custom");
			// The raw field texts are stored first. In imperial mode the block below overwrites
			// mass and COG with converted grams and millimetres.
			model.set("gripperCOGX"+i,customGripperCOGX.getText());
			model.set("gripperCOGY"+i, customGripperCOGY.getText());
			model.set("gripperCOGZ"+i, customGripperCOGZ.getText());
			model.set("gripperMass"+i, customGripperMass.getText().toString());
			// Imperial fields hold ounces and inches; the model keeps grams and millimetres, as the
			// fields' own handlers store them.
			if(isMetric()==false) {
				model.set("gripperMass"+i,Utils.fromOunceToGram(Double.parseDouble(customGripperMass.getText().toString())));
				model.set("gripperCOGX"+i,Utils.fromInchesToMM(Double.parseDouble(customGripperCOGX.getText().toString())));
				model.set("gripperCOGY"+i,Utils.fromInchesToMM(Double.parseDouble(customGripperCOGY.getText().toString())));
				model.set("gripperCOGZ"+i,Utils.fromInchesToMM(Double.parseDouble(customGripperCOGZ.getText().toString())));
			}
		}else if(model.get("modular"+(i),false))
		{
			currentKit = getURKitFromJson(selectModular.getSelectedItem().toString(),this.modularGrippers);

			model.set("custom"+(i),false);
			model.set("modular"+(i),true);
			System.out.println("111111111"+selectGripperModel.getSelectedItem().toString());

			System.out.println(currentKit.toJSONString().toString());
			JSONObject currentCenterOfGravity = (JSONObject) currentKit.get("centerOfGravity");

			model.set("currentUrNumber"+nameForGripper.getText().toString(),i);
			model.set("gripperOrientation"+i,typeOfGripper.getSelectedItem().toString());
			model.set("gripperClosingTime"+i,currentKit.get("time").toString());
			model.set("gripperType"+i,currentKit.get("type").toString());
			model.set("gripperMass"+i,currentKit.get("mass").toString());
			// Any modular type containing "MRE" uses the image key "MRE" rather than the catalog's
			// imgSPC, the same mapping that updateGripperImage uses.
			if(selectModular.getSelectedItem().toString().contains("MRE"))
				model.set("imageSpc"+i,"MRE");
			else
				model.set("imageSpc"+i,currentKit.get("imgSPC").toString());
			System.out.println("current image :" + currentKit.get("imgSPC").toString());
			model.set("gripperCOGX"+i,currentCenterOfGravity.get("cx").toString());
			model.set("gripperCOGY"+i, currentCenterOfGravity.get("cy").toString());
			model.set("gripperCOGZ"+i, currentCenterOfGravity.get("cz").toString());
			model.set("gripperMass"+i, currentKit.get("mass").toString());
			// The three mode flags are stored as booleans taken from the mode drop-down, so
			// exactly one is true when a listed option is selected.
			model.set("defaultAction"+i,piccoManagement.getSelectedItem().equals("Default"));
			model.set("customMessage"+i,piccoManagement.getSelectedItem().equals("Custom Message"));
			model.set("ignore"+i,piccoManagement.getSelectedItem().equals("Ignore"));
			model.set("customErrorMesage"+i,customMessageError.getText().toString());

		}else {

			// A catalog kit takes its type, time, mass, image and COG from the entry that matches
			// the kit drop-down, and orientation from its own drop-down.
			currentKit = getURKitFromJson(selectGripperModel.getSelectedItem().toString(),this.grippers);

			System.out.println("kit selezionato :" + currentKit);
			System.out.println("111111111"+selectGripperModel.getSelectedItem().toString());

			System.out.println(currentKit.toJSONString().toString());
			JSONObject currentCenterOfGravity = (JSONObject) currentKit.get("centerOfGravity");

			// This key carries the slot number as a suffix and an empty value, unlike the other
			// two branches, which use the name alone as the key and store the slot number.
			model.set("currentUrNumber"+nameForGripper.getText().toString()+i,"");
			model.set("gripperOrientation"+i,typeOfGripper.getSelectedItem().toString());
			model.set("gripperClosingTime"+i,currentKit.get("time").toString());
			model.set("gripperType"+i,currentKit.get("type").toString());
			model.set("gripperMass"+i,currentKit.get("mass").toString());
			model.set("imageSpc"+i,currentKit.get("imgSPC").toString());

			model.set("gripperCOGX"+i,currentCenterOfGravity.get("cx").toString());
			model.set("gripperCOGY"+i, currentCenterOfGravity.get("cy").toString());
			model.set("gripperCOGZ"+i, currentCenterOfGravity.get("cz").toString());
		}
	}
	public int getIndexForDropDownMenu(String value, SelectDropDownList list) {
		int index=0;
		for(int i=0;i<list.getItemCount();i++) {
			if(value.equals(list.getSelectedIndex())) {
				index=i;
			}
		}
		System.out.println("ovolollo indice"+index);
		return index;
	}
	// Definisco la procedura di grip
	public static void generateScriptGrip(ScriptWriter writer, DataModel model, int i)
	{

		// Writes the grip sequence for slot i. It is static so that program code can call it with
		// its own writer and model. For types that Utils.isPicco accepts, the mode flags pick
		// between checking tool input 0, a fixed wait and an error print. Other types set output 0
		// and sleep for the closing time. Any exception is printed and the lines already written
		// stay in the script.
		try
		{
			System.out.println("internal generateScriptGrip : " + isInternalGrip(model,i));
			// When the slot has no stored type, "MPPM1606" is tested.
			if (Utils.isPicco(model.get("gripperType"+i, "MPPM1606"))==true)
			{
				if (Utils.isDefaultAction(model, i) == true) {
					if (isInternalGrip(model,i)==true) {
						// Grip sets output 0 to False for Internal and to True otherwise. Release
						// uses the opposite levels.
						writer.appendLine("set_tool_digital_out(0, False)");
					}else
						writer.appendLine("set_tool_digital_out(0, True)");
					writer.sleep(0.1);
					// The written loop polls tool input 0 every 0.1 s. If the input goes high at
					// j=2, the inner loop sleeps until j reaches 5 and then leaves. If it never
					// goes high, j reaches 9 after nine passes and a blocking error popup is shown
					// before leaving.
					writer.appendLine("j=0");
					writer.appendLine("while j<10:");
					writer.appendLine("if get_tool_digital_in(0):");
					writer.appendLine("while j<5:");
					writer.sleep(0.1);
					writer.appendLine("j=j+1");
					writer.appendLine("end");
					writer.appendLine("break");
					writer.appendLine("end");
					writer.sleep(0.1);
					writer.appendLine("j=j+1");
					writer.appendLine("if j==9:");
					writer.appendLine("popup(\"Check the connection of the gripper\",\"Peak ERROR \",False,True,True)");
					writer.appendLine("break");
					writer.appendLine("end");
					writer.appendLine("end");
				}
				else if (Utils.isCustomMessage(model, i))
				{

					if (isInternalGrip(model,i)==true) {
						writer.appendLine("set_tool_digital_out(0, False)");
					}else
						writer.appendLine("set_tool_digital_out(0, True)");
					writer.sleep(0.1);
					writer.appendLine("j=0");
					writer.appendLine("while j<10:");
					writer.appendLine("if get_tool_digital_in(0):");
					writer.appendLine("while j<5:");
					writer.sleep(0.1);
					writer.appendLine("j=j+1");
					writer.appendLine("end");
					writer.appendLine("break");
					writer.appendLine("end");
					writer.sleep(0.1);
					writer.appendLine("j=j+1");
					writer.appendLine("if j==9:");
					// double quotes would end the script string literal early
					writer.appendLine("popup(" + '"' + model.get("customErrorMesage" + i, "").replace("\"", "'") + '"' + "," + '"' + "Peak ERROR " + '"' + "," + "False" + "," + "True" + "," + "True" + ")");
					writer.appendLine("break");
					writer.appendLine("end");
					writer.appendLine("end");

				}
				else if(Utils.isIgnore(model, i)==true)

				{
					if (isInternalGrip(model,i)==true) {
						writer.appendLine("set_tool_digital_out(0, False)");
					}else
						writer.appendLine("set_tool_digital_out(0, True)");
					// In ignore mode no input is checked and a fixed 0.7 s wait follows the output
					// change.
					writer.sleep(0.7);
				}
				else
				{
					// When no mode flag is set, only a console line is printed and no script is
					// written for the slot.
					System.out.println("Error");
				}
			}

			else {
				if (isInternalGrip(model,i)==true) {
					writer.appendLine("set_tool_digital_out(0, False)");
				}else
					writer.appendLine("set_tool_digital_out(0, True)");

				// The closing time is in milliseconds, 500 by default, so a missing value gives a
				// 0.5 s sleep. Text that is not a number throws, and the catch leaves the output
				// line without a sleep.
				double time = Double.parseDouble(model.get("gripperClosingTime"+i, "500.0"));
				writer.sleep(time/1000);
			}

		}catch(Exception e) {
			e.printStackTrace();
		}



	}
	// Definisco la procedura di Release
	public static void generateScriptRelease(ScriptWriter writer,DataModel model, int i)

	{

		// Mirrors generateScriptGrip with the output levels swapped: Internal sets output 0 to
		// True and any other orientation sets it to False. The polling, popup, fixed wait and
		// closing time handling are the same.
		try {
			System.out.println("internal generate Script release:" + isInternalGrip(model,i));
			if (Utils.isPicco(model.get("gripperType"+i, "MPPM1606"))) {

				if (Utils.isDefaultAction(model, i)) {

					if (isInternalGrip(model,i)==true) {
						writer.appendLine("set_tool_digital_out(0, True)");
					}else
						writer.appendLine("set_tool_digital_out(0, False)");
					writer.sleep(0.1);
					writer.appendLine("j=0");
					writer.appendLine("while j<10:");
					writer.appendLine("if get_tool_digital_in(0):");
					writer.appendLine("while j<5:");
					writer.sleep(0.1);
					writer.appendLine("j=j+1");
					writer.appendLine("end");
					writer.appendLine("break");
					writer.appendLine("end");
					writer.sleep(0.1);
					writer.appendLine("j=j+1");
					writer.appendLine("if j==9:");
					writer.appendLine("popup(\"Check the connection of the gripper\",\"Peak ERROR \",False,True,True)");
					writer.appendLine("break");
					writer.appendLine("end");
					writer.appendLine("end");


				} else if (Utils.isCustomMessage(model, i)) {

					if (isInternalGrip(model,i)==true) {
						writer.appendLine("set_tool_digital_out(0, True)");
					}else
						writer.appendLine("set_tool_digital_out(0, False)");
					writer.sleep(0.1);
					writer.appendLine("j=0");
					writer.appendLine("while j<10:");
					writer.appendLine("if get_tool_digital_in(0):");
					writer.appendLine("while j<5:");
					writer.sleep(0.1);
					writer.appendLine("j=j+1");
					writer.appendLine("end");
					writer.appendLine("break");
					writer.appendLine("end");
					writer.sleep(0.1);
					writer.appendLine("j=j+1");
					writer.appendLine("if j==9:");
					// double quotes would end the script string literal early
					writer.appendLine("popup(" + '"' + model.get("customErrorMesage" + i, "").replace("\"", "'") + '"' + "," + '"' + "Peak ERROR " + '"' + "," + "False" + "," + "True" + "," + "True" + ")");
					writer.appendLine("break");
					writer.appendLine("end");
					writer.appendLine("end");

				} else if (Utils.isIgnore(model, i)) {

					if (isInternalGrip(model,i)==true) {
						writer.appendLine("set_tool_digital_out(0, True)");
					}else
						writer.appendLine("set_tool_digital_out(0, False)");
					writer.sleep(0.7);
				} else {
					System.out.println("Error");
				}
			}else {

				if (isInternalGrip(model,i)==true) {
					writer.appendLine("set_tool_digital_out(0, True)");
				}else
					writer.appendLine("set_tool_digital_out(0, False)");

				// The release waits for the same closing time as the grip, for example "500.0"
				// gives 0.5 s.
				double time = Double.parseDouble(model.get("gripperClosingTime"+i, "500.0"));
				writer.sleep(time/1000);

			}
		}catch(

				Exception e)

		{
			e.printStackTrace();
		}


	}

	/**
	 * Reads the live drop-down, while the static overload reads the stored orientation for a slot.
	 */
	public boolean isInternalGrip() {
		if(typeOfGripper.getSelectedItem().toString().equals("Internal")) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Loads the selected slot's fields and visible panels from the model, branching the same way
	 * as setUrKitDataToModel: modular, then custom, then catalog kit.
	 */
	public void updateUrKitLabels() {

		for(int i=1;i<9;i++) {
			if(numberOfGripper.getSelectedItem().equals("KIT_"+i)) {

				nameForGripper.setText(model.get("gripperName"+i," "));
				System.out.println("name"+model.get("gripperName"+i,""));
				if(model.get("modular"+(i),false)) {
					enable();
					customGripperFalse();
					modularDiv.setVisible(true);
					piccoControlOn();
					selectGripperModel.selectItem("Modular");
					customMessageError.setText(model.get("customErrorMesage"+i,""));
					String selected1=model.get("gripperType"+(i),"MPPM1606");
					System.out.println("selected1"+selected1);
					selected1=selected1.trim();
					// A stored modular type is selected only when it is not a fixed kit name or
					// Custom and is shorter than 12 characters. Otherwise "MPPM1606" is shown.
					if(!selected1.equals("Custom") && !selected1.equals("KIT-UR-V") && !selected1.equals("KIT-UR-J") && !selected1.equals("KIT-UR-G") && selected1.length()<12)  {
						selectModular.selectItem(model.get("gripperType"+(i),"MPPM1606"));
						if(Utils.isPicco(selectModular.getSelectedItem().toString())) {
							piccoControlOn();
							// The mode drop-down follows the stored flags in the order default,
							// ignore, custom message. When no flag is set, the drop-down keeps its
							// current value.
							if(Utils.isDefaultAction(model, i))
								piccoManagement.selectItem("Default");
							else if(Utils.isIgnore(model, i))
								piccoManagement.selectItem("Ignore");
							else if(Utils.isCustomMessage(model, i))
								piccoManagement.selectItem("Custom Message");
						}else {
							piccoControlOff();
						}
					}else
						selectModular.selectItem("MPPM1606");
					if(isMetric()==false)
						fingerMass.setText(String.valueOf(Utils.fromGrammToOunce(Double.parseDouble(model.get("gripperFingerMass"+i,"0.0").toString()))));
					else
						fingerMass.setText(model.get("gripperFingerMass"+i,"0.0").toString());
				}else if(model.get("custom"+(i),false)){

					selectGripperModel.selectItem("Custom");
					enable();
					customGripperTrue();
					piccoControlOff();
					// The custom fields get the texts that setUrKitDataToModel stored from them; in imperial
					// units the stored grams and millimetres show as ounces and inches.
					customGripperTime.setText(model.get("gripperClosingTime"+i,""));
					if(isMetric()==false) {
						customGripperMass.setText(String.valueOf(Utils.fromGrammToOunce(Double.parseDouble(model.get("gripperMass"+i,"0.0").toString()))));
						customGripperCOGX.setText(String.valueOf(Utils.fromMMToInches(Double.parseDouble(model.get("gripperCOGX"+i,"0.0")))));
						customGripperCOGY.setText(String.valueOf(Utils.fromMMToInches(Double.parseDouble(model.get("gripperCOGY"+i,"0.0")))));
						customGripperCOGZ.setText(String.valueOf(Utils.fromMMToInches(Double.parseDouble(model.get("gripperCOGZ"+i,"0.0")))));
					}else {
						customGripperMass.setText(model.get("gripperMass"+i,"0.0").toString());
						customGripperCOGX.setText(model.get("gripperCOGX"+i,"0.0"));
						customGripperCOGY.setText(model.get("gripperCOGY"+i,"0.0"));
						customGripperCOGZ.setText(model.get("gripperCOGZ"+i,"0.0"));
					}
					if(isMetric()==false) 
						fingerMass.setText(String.valueOf(Utils.fromGrammToOunce(Double.parseDouble(model.get("gripperFingerMass"+i,"0.0").toString()))));
					else
						fingerMass.setText(model.get("gripperFingerMass"+i,"0.0").toString());
				}else {
					piccoControlOff();
					// An empty stored type shows the default kit.
					String type=model.get("gripperType"+i,"KIT-UR-G");
					selectGripperModel.selectItem(type.isEmpty() ? "KIT-UR-G" : type);
					if(type.equals("KIT-UR-V"))
						ForKitV();
					else
						enable();
					modularDiv.setVisible(false);
					customGripperFalse();
					if(isMetric()==false) 
						fingerMass.setText(String.valueOf(Utils.fromGrammToOunce(Double.parseDouble(model.get("gripperFingerMass"+i,"0.0").toString()))));
					else
						fingerMass.setText(model.get("gripperFingerMass"+i,"0.0").toString());
				}
				// A selected kit name longer than 12 characters hides the COG panel. "KIT-UR-G" is
				// 8 characters, so it keeps the panel.
				if(selectGripperModel.getSelectedItem().toString().length()>12) {

					cogDiv.setVisible(false);
				}
				updateGripperImage();
				// A missing status reads as "3", which leaves the box unchecked, the same as "0".
				if(model.get("gripperStatus"+i, "3").equals("1"))
					gripperCheckBox.setSelected(true);
				else {
					gripperCheckBox.setSelected(false);
				}

				// An empty stored orientation selects index 0, which is "Internal" once openView
				// has filled the list.
				if(model.get("gripperOrientation"+i, "").length()>0)
					typeOfGripper.selectItem( model.get("gripperOrientation"+i, ""));
				else
					typeOfGripper.selectItemAtIndex(0);


			}
		}
	}
	/**
	 * The model holds millimetres and grams. Metric mode shows them as they are, and imperial mode
	 * shows inches and ounces, the reverse of what the input handlers store.
	 */
	public void updateWorkItemLabels() {
		for(int i=1;i<9;i++) {
			if(numberOfWorkItem.getSelectedItem().equals("WorkItem_"+i)) {
				Double [] workItemCOG = getWorkItemCOG(i);

				if(isMetric()) {
					workItemTCPX.setText(workItemCOG[0].toString());
					workItemTCPY.setText(workItemCOG[1].toString());
					workItemTCPZ.setText(workItemCOG[2].toString());
					workItemMass.setText(model.get("workItemMass"+i,"0.0"));
				}else{
					workItemTCPX.setText(String.valueOf(Utils.fromMMToInches(Double.parseDouble(workItemCOG[0].toString()))));
					workItemTCPY.setText(String.valueOf(Utils.fromMMToInches(Double.parseDouble(workItemCOG[1].toString()))));
					workItemTCPZ.setText(String.valueOf(Utils.fromMMToInches(Double.parseDouble(workItemCOG[2].toString()))));
					workItemMass.setText(String.valueOf(Utils.fromGrammToOunce(Double.parseDouble(model.get("workItemMass"+i,"0.0")))));

				}
				workItemName.setText(model.get("workItemName"+i, ""));
				if(model.get("workItemStatus"+i, "3").equals("1"))
					workItemCheckBox.setSelected(true);
				else
					workItemCheckBox.setSelected(false);
			}
		}
	}
	/**
	 * Adds the file name with no separator, so the argument must end in "/" for a directory; "/a/"
	 * becomes "/a/savedData.json".
	 */
	public static  String savedDataPath(String path) {
		path +="savedData.json";
		return path;
	}
	public Double[] getFingerCOG(int i) {
		Double[] COG = new Double[] { 0.0, 0.0, 0.0 };
		COG[0] = getModel("gripperFingerCOGX"+i);
		COG[1] = getModel("gripperFingerCOGY"+i);
		COG[2] = getModel("gripperFingerCOGZ"+i);
		return COG;
	}
	private Double[] getFingerTCP(int i) {
		Double[] TCP = new Double[] { 0.0,  0.0, 0.0, 0.0, 0.0, 0.0 };
		TCP[0] = getModel("gripperFingerToolCenterPointX"+i);
		TCP[1] = getModel("gripperFingerToolCenterPointY"+i);
		TCP[2] = getModel("gripperFingerToolCenterPointZ"+i);
		TCP[3] = getModel("gripperFingerToolCenterPointRX"+i);
		TCP[4] = getModel("gripperFingerToolCenterPointRY"+i);
		TCP[5] = getModel("gripperFingerToolCenterPointRZ"+i);
		return TCP;
	}
	private Double[] getWorkItemCOG(int i) {
		Double[] COG = new Double[] { 0.0, 0.0, 0.0 };
		COG[0] = getModel("workItemCOGX"+i);
		COG[1] = getModel("workItemCOGY"+i);
		COG[2] = getModel("workItemCOGZ"+i);
		return COG;


	}
	/**
	 * Returns the first digital IO whose default name equals the argument, such as "tool_out[0]",
	 * or null when none matches.
	 */
	private DigitalIO getDigitalIO(String defaultName) {
		Collection<DigitalIO> IOcollection = api.getIOs().getIOs(DigitalIO.class);

		int IO_count = IOcollection.size();

		if (IO_count > 0) {
			Iterator<DigitalIO> IO_itr = IOcollection.iterator();
			while (IO_itr.hasNext()) {
				DigitalIO thisIO = IO_itr.next();
				String thisDefaultName = thisIO.getDefaultName();
				if (thisDefaultName.equals(defaultName))
					return thisIO;
			}
		}
		return null;
	}
	/**
	 * Only the exact stored text "Internal" counts as internal. A missing or empty orientation
	 * gives false, which makes the grip script set output 0 to True.
	 */
	public static  boolean isInternalGrip(DataModel model, int i) {
		System.out.println(" orientation"+ model.get("gripperOrientation"	+ i,""));
		if(String.valueOf(model.get("gripperOrientation"	+ i,"")).equals("Internal") ) {
			System.out.println("result internal verification: " + " true");
			return true;
		}
		System.out.println("result internal verification: " + " false");
		return false;
	}
	/**
	 * Sets output 0 directly with the same levels as the generated grip script. It does nothing
	 * unless openView found both outputs, even though only output 0 is written.
	 */
	private void testGrip(int i)
	{
		if (tool_out0 != null && tool_out1 != null) {
			if (isInternalGrip()) {
				tool_out0.setValue(false);
			} else {
				tool_out0.setValue(true);
			}
		}
	}
	/**
	 * Uses the release levels: output 0 goes high for Internal and low otherwise.
	 */
	private void testRelease(int i)
	{
		if (tool_out0 != null && tool_out1 != null) {
			if (isInternalGrip()) {
				tool_out0.setValue(true);
			} else {
				tool_out0.setValue(false);
			}
		}
	}

	/**
	 * Builds the image name from the kit selection: Modular uses the first four characters of the
	 * modular type, so "MPPM1606" gives "MPPM", and any name containing "MRE" gives "MRE". Custom
	 * gives "Custom". The modular type therefore needs at least four characters, or substring
	 * throws.
	 */
	private void updateGripperImage() {
		String imageName = selectGripperModel.getSelectedItem().toString();

		if(selectGripperModel.getSelectedItem().toString().equals("Modular")) {
			imageName=selectModular.getSelectedItem().toString().substring(0,4);
			if(imageName.contains("MRE"))
				imageName="MRE";
		}else if(selectGripperModel.getSelectedItem().toString().equals("Custom")) {
			imageName ="Custom";
		}
		System.out.println("ciao"+imageName);
		try {

			imageImg.setImage(ImageIO.read(this.getClass().getResource("/com/alrerel/urcap/AlrerelUrCap/impl/img/" + imageName + "-render.png")));
			logoImg.setImage(ImageIO.read(this.getClass().getResource("/com/alrerel/urcap/AlrerelUrCap/impl/img/Alrerel-Logo-230.png")));
		} catch (IOException e) {
			System.out.println("Unable to make image");
		}
	}

	/**
	 * The result depends only on the model: the slot comes from "SelectedIndexKeyUr", 0 by
	 * default, and the image from that slot's imageSpc key, with "KIT-UR-G" as the fallback.
	 */
	public String getDefaultImageName(JSONObject gripper) {
		String imageName = "KIT-UR-G";
		int i = model.get("SelectedIndexKeyUr", 0);
		imageName=model.get("imageSpc" + i, "KIT-UR-G");

		return imageName;
	}

	/**
	 * Returns the entry's "img" value, or an empty string when the entry is null.
	 */
	public String getSpecifictImageName(JSONObject gripper) {
		String imageName = "";

		if (gripper != null) {
			imageName = (String) gripper.get("img");
		}

		return imageName;
	}
	/**
	 * For KIT-UR-V the finger mass is forced to "0" and locked, and orientation and COG are hidden
	 * or disabled. enable() undoes these changes.
	 */
	public void ForKitV() {
		fingerMass.setEnabled(false);
		fingerMass.setText("0");

		typeOfGripper.setEnabled(false);

		cogDiv.setVisible(false);


	}
	/**
	 * Shows the custom description and COG fields in the unit matching isMetric and hides the
	 * default description and the modular panel. customGripperFalse reverses these changes.
	 */
	public void customGripperTrue() {
		specificImg.setEnabled(false);
		specificImg.setVisible(false);
		modularDiv.setVisible(false);
		customCOG.setEnabled(true);
		customCOG.setVisible(true);

		defaultDivDesc.setEnabled(false);
		defaultDivDesc.setVisible(false);

		customDivDesc.setEnabled(true);
		customDivDesc.setVisible(true);
		if(isMetric()) {

			customMetricDiv.setEnabled(true);
			customMetricDiv.setVisible(true);
			customImperialDiv.setEnabled(false);
			customImperialDiv.setVisible(false);
		}else {

			customMetricDiv.setEnabled(false);
			customMetricDiv.setVisible(false);
			customImperialDiv.setEnabled(true);
			customImperialDiv.setVisible(true);
		}

	}

	public void customGripperFalse() {


		defaultDivDesc.setEnabled(true);
		defaultDivDesc.setVisible(true);
		customDivDesc.setEnabled(false);
		customDivDesc.setVisible(false);

		specificImg.setEnabled(true);
		specificImg.setVisible(true);
		customCOG.setEnabled(false);
		customImperialDiv.setEnabled(false);
		customMetricDiv.setEnabled(false);
		customMetricDiv.setVisible(false);
		customCOG.setVisible(false);
		customImperialDiv.setVisible(false);
		cogDiv.setEnabled(true);
		cogDiv.setVisible(true);




	}
	public void enable() {
		fingerMass.setEnabled(true);
		typeOfGripper.setEnabled(true);

		cogDiv.setEnabled(true);
		cogDiv.setVisible(true);

	}
	/**
	 * Slot 0 is a fixed "none" work item. It matches works[0], so getIndexOfSelectedWork returns 0
	 * for "none".
	 */
	public void setWorkItem0(){
		model.set("workItemStatus"+0, 1);
		model.set("workItemName"+0,"none");
		model.set("workItemNumber"+0,0.0);
		model.set("workItemCOGX"+0,0.0);
		model.set("workItemCOGY"+0,0.0);
		model.set("workItemCOGZ"+0,0.0);
		model.set("workItemMass"+0,0.0);
	}
	/**
	 * A serial ending in "9999" picks a home-folder directory chosen by major version. Any other
	 * serial returns a file path, to which savedDataPath appends the file name directly.
	 */
	private String getFilePath() {
		String serial = api.getInstallationAPIProvider().getSystemAPI().getRobotModel().getSerialNumber();
		if(serial.endsWith("9999"))
		{
			if (api.getInstallationAPIProvider().getSystemAPI().getSoftwareVersion().getMajorVersion() >= 5) {
				return "/home/ur/ursim/ursim-5.6.0.90886/";

			} else
				return "/home/ur/ursim/ursim-3.12.0.90886/programs/";
		}
		else
		{
			return "/programs/model.json";
		}

	}
	/**
	 * The FileNotFoundException from opening the file is thrown before the try block. In that case
	 * the reset of externalFile below is never reached, and the flag stays true for the next
	 * getProducts call.
	 */
	private String readExternalFile(String name) throws FileNotFoundException {

		Reader in = null;
		File file = new File(name);
		FileInputStream inputStream = new FileInputStream(file);

		StringBuilder out = new StringBuilder();

		try {

			int bufferSize = 1024;
			char[] buffer = new char[bufferSize];
			in = new InputStreamReader(inputStream, "UTF-8");


			for (;;) {
				int rsz = in.read(buffer, 0, buffer.length);
				if (rsz < 0)
					break;
				out.append(buffer, 0, rsz);
			}

		} catch (Exception ex) {
		} finally {
			try {
				in.close();
			} catch (Exception e) {}
		}

		externalFile=false;


		return out.toString();
	}
	public void setExternalFile(boolean isExternal) {
		externalFile = isExternal;
	}
	/**
	 * Adds the script function that the constructor registered, so programs can call it with a
	 * tool input number.
	 */
	public void generateScript(ScriptWriter writer) {
		generateGripperFunctions(writer);
	}
	/**
	 * Collects every active kit and work item that has an empty name into a message, for example "
	 * KIT_2" for slot 2. When any are found it shows a popup and fills in default names, and it
	 * returns true only if the popup was shown.
	 */
	public boolean controllTheNodeName(DataModel model) {
		boolean popupShown=false;
		String urkitMessage ="The following UrKit/s dosen't have a valid name  :";
		String workMessage="The following WorkItem/s dosen't have a valid name :";
		boolean urkit=false;
		boolean work=false;
		int urkitIndex=0;
		int workIndex=0;
		//CONTROLL FOR URKITS
		for(int i=1;i<9;i++) {
			if(model.get("gripperStatus"+i,"0").equals("1")) {
				if(model.get("gripperName"+i, "").length()==0) {
					urkitMessage+=" "+grippersForDropDownMenu[i-1];
					urkitIndex=i;
					urkit=true;
				}
			}

			if(model.get("workItemStatus"+i,"0").equals("1")) {
				if(model.get("workItemName"+i, "").length()==0) {
					workMessage+=" "+numbersOfWorkItems[i-1];
					work=true;
					workIndex=i;

				}
			}
		}
		if(urkit &&work) {
			urkitMessage+="   It will be set to default value/s";
			workMessage+="   It will be set to default value/s";

			String popupMessage =urkitMessage+"\n"+workMessage;

			popupShown=makePopup(popupMessage);
		}else if(urkit && !work) {
			urkitMessage+="\n"+"   It will be set to default value/s";
			String popupMessage =urkitMessage;

			popupShown=makePopup(popupMessage);
		}else if(!urkit && work){
			workMessage+="  "+"It will be set to default value/s";
			String popupMessage =workMessage;

			popupShown=makePopup(popupMessage);
		}

		return popupShown;
	}
	/**
	 * Fills in default names before it shows the dialog, so the names are already set when the
	 * user reads that they will be.
	 */
	public boolean makePopup(String message) {
		boolean popupShown=false;
		if(message.length()>0) {
			setDefaultNameForURKitAndWoRkItems(model);
			CreateDialog.showMessage(message);
			popupShown=true;
			return popupShown;
		}else {

			return popupShown;
		}

	}
	/**
	 * Only empty names are replaced. Slot 3 with "" becomes "UrKit_3", while a name that is
	 * already set stays as it is.
	 */
	public void setDefaultNameForURKitAndWoRkItems(DataModel model) {


		if(model.get("gripperName1","").equals("")){
			model.set("gripperName1","UrKit_1");
		}
		if(model.get("gripperName2","").equals("")) {
			model.set("gripperName2","UrKit_2");
		}
		if(model.get("gripperName3","").equals("")) {
			model.set("gripperName3","UrKit_3");
		}
		if(model.get("gripperName4","").equals("")) {
			model.set("gripperName4","UrKit_4");
		}
		if(model.get("gripperName5","").equals("")) {
			model.set("gripperName5","UrKit_5");
		}
		if(model.get("gripperName6","").equals("")) {
			model.set("gripperName6","UrKit_6");
		}
		if(model.get("gripperName7","").equals("")){
			model.set("gripperName7","UrKit_7");
		}
		if(model.get("gripperName8","").equals("")) {
			model.set("gripperName8","UrKit_8");
		}


		if(model.get("workItemName1","").equals("")) {
			model.set("workItemName1","WorkItem_1");
		}
		if(model.get("workItemName2","").equals("")) {
			model.set("workItemName2","WorkItem_2");
		}
		if(model.get("workItemName3","").equals("")) {
			model.set("workItemName3","WorkItem_3");
		}
		if(model.get("workItemName4","").equals("")) {
			model.set("workItemName4","WorkItem_4");
		}
		if(model.get("workItemName5","").equals(""))
		{
			model.set("workItemName5","WorkItem_5");
		}
		if(model.get("workItemName6","").equals("")) {
			model.set("workItemName6","WorkItem_6");
		}
		if(model.get("workItemName7","").equals("")) {
			model.set("workItemName7","WorkItem_7");
		}
		if(model.get("workItemName8","").equals("")) {
			model.set("workItemName8","WorkItem_8");
		}
	}
	/**
	 * Counts the active slots first to size the arrays, then fills them in slot order. With slots
	 * 2 and 5 active, Urs has length 2 and works, which always has "none" at index 0, has length
	 * r+1.
	 */
	public void returnNameOfSelectedItems(DataModel model) {
		int j=0;
		int r=0;
		for(int i=1;i<9;i++) {
			if(model.get("gripperStatus"+i,"0").equals("1")) {
				j+=1;
			}
		}
		for(int i=1;i<9;i++) {
			if(model.get("workItemStatus"+i,"0").equals("1")) {
				r+=1;
			}
		}

		Urs = new String[j];
		works = new String[r+1];
		works[0] = "none";
		j=0;
		r = 1;
		for(int i=1;i<9;i++) {
			if(model.get("gripperStatus"+i, "0").equals("1")) {
				Urs[j]=model.get("gripperName"+i, "");
				j+=1;
			}
		}
		for(int i=1;i<9;i++) {
			if(model.get("workItemStatus"+i, "0").equals("1")) {
				works[r]=model.get("workItemName"+i, "");
				r+=1;
			}
		}
	}
	public void updateImperial() {
		gripperImperial.setVisible(true);
		gripperMetric.setVisible(false);

		workImperial.setVisible(true);
		workMetric.setVisible(false);
		workMetric.setEnabled(false);

	}
	public void updateMetric() {
		gripperImperial.setVisible(false);
		gripperMetric.setVisible(true);

		workImperial.setVisible(false);
		workMetric.setVisible(true);
	}
	/**
	 * Maps a four-character type prefix to a kit image name: MPPM, MPXM and MPLM give KIT-UR-G and
	 * MPRJ gives KIT-UR-J. Any other value is returned unchanged.
	 */
	public String obtainImages(String imageType) {

		if(imageType.equals("MPPM") ||imageType.equals("MPXM")||imageType.equals("MPLM") ) {
			imageType="KIT-UR-G";
		}
		else if(imageType.equals("MPRJ")) {
			imageType="KIT-UR-J";
		}
		return imageType;
	}
	/**
	 * Compares the unit type's text with "METRIC". Any other unit type counts as imperial.
	 */
	public boolean isMetric() {
		if(this.api.getSystemSettings().getLocalization().getUnitType().toString() .equals("METRIC") )
			return true;
		return false;
	}
	/**
	 * The function is added only when it is not already registered, and a FunctionException from
	 * adding it is ignored.
	 */
	private void addFunction(String name, String... argumentNames) {
		FunctionModel functionModel = api.getFunctionModel();
		if (functionModel.getFunction(name) == null) {
			try {
				functionModel.addFunction(name, argumentNames);
			} catch (FunctionException e) {
			}
		}
	}
	/**
	 * The script function passes its argument straight to get_tool_digital_in and returns that
	 * input's state.
	 */
	private void generateGripperFunctions(ScriptWriter writer) {
		writer.appendLine("def " + FUNCTIONNAME_GRIPPER_POSITION + "(sensorId):");
		writer.appendLine("  return get_tool_digital_in(sensorId)");
		writer.appendLine("end");
	}
	/**
	 * Returns the first slot from 0 to 8 whose stored name equals kitName. When nothing matches it
	 * returns 0, the same value as a match on slot 0.
	 */
	public int getIndexOfSelectedKit(String kitName, DataModel model) {
		int result = 0;

		for(int i=0;i<9;i++ ) {
			if(kitName.equals(model.get("gripperName"+i, ""))) {
				result=i;
				System.out.println("result : "+result);
				break;
			}
		}


		return result;
	}
	/**
	 * Returns 0 both for "none", which setWorkItem0 stores at slot 0, and when no name matches.
	 */
	public int getIndexOfSelectedWork(String workName, DataModel model) {
		int result = 0;


		for(int i=0;i<9;i++) {
			if(workName.equals( model.get("workItemName"+i,""))){
				result=i;
				break;
			}
		}
		return result;
	}




	/**
	 * Only a stored "0" or a missing status counts as inactive. Any other text, such as "1" or
	 * "3", counts as active.
	 */
	public boolean isCurrentKitActive (int i)
	{
		if(model.get("gripperStatus"+i, "0").equals("0")) {
			return false;
		}

		return true;
	}
	public boolean isCurrentWorkItemActive (int i)
	{
		if(model.get("workItemStatus"+i, "0").equals("0")) {
			return false;
	    }

		return true;
	}
	/**
	 * Same load as restore, but it touches no UI component, so it can run without the view.
	 */
	public void restoreForprogramNode() throws Exception{
		// Sets the same flag as restore so that getProducts reads the file path, and expects the
		// same eight-entry "grippers" and "workItems" arrays.
		System.out.print(savedDataPath(getFilePath()));
		setExternalFile(true);
		JSONObject gripperInsertedByUser = getProducts(savedDataPath(getFilePath()));
		this.grippersByUser  = (JSONArray) gripperInsertedByUser.get("grippers");
		this.workItemByUser = (JSONArray) gripperInsertedByUser.get("workItems");
		for(int i=1;i<9;i++)
		{
		JSONObject currentWorkItem = (JSONObject) workItemByUser.get(i-1);
		JSONObject currentCenterOfGravity = (JSONObject) currentWorkItem.get(
				"centerOfGravity"
				);
		model.set("workItemStatus"+i, currentWorkItem.get("status").toString());
		model.set("workItemName"+i, currentWorkItem.get("name").toString());
		model.set("workItemNumber"+i, currentWorkItem.get("number").toString());
		model.set("workItemCOGX"+i, currentCenterOfGravity.get("cx").toString());
		model.set("workItemCOGY"+i, currentCenterOfGravity.get("cy").toString());
		model.set("workItemCOGZ"+i, currentCenterOfGravity.get("cz").toString());

		model.set("workItemMass"+i, currentWorkItem.get("mass").toString());
		System.out.println(currentWorkItem.get("status").toString());
		System.out.println(currentWorkItem.get("name").toString());
		System.out.println(currentWorkItem.get("number").toString());
		System.out.println(currentCenterOfGravity.get("cx").toString());
		System.out.println(currentCenterOfGravity.get("cy").toString());
		System.out.println(currentCenterOfGravity.get("cz").toString());
		System.out.println(currentWorkItem.get("mass").toString());

		}
		for (int i=1;i<9;i++ ) {
			JSONObject currentGripper = (JSONObject) grippersByUser.get(i-1);
			JSONObject currentCenterOfGravity = (JSONObject) currentGripper.get(
					"centerOfGravity"
					);
			JSONObject currentFingerCenterOfGravity = (JSONObject) currentGripper.get(
					"fingerCenterOfGravity"
					);
			model.set("gripperType"+i, currentGripper.get("type").toString());
			model.set("modular"+i, currentGripper.get("modular").toString());
			model.set("custom"+i, currentGripper.get("custom").toString());
			model.set("ignore"+i, currentGripper.get("ignore").toString());
			model.set("defaultAction"+i, currentGripper.get("defaultAction").toString());
			model.set("customMessage"+i, currentGripper.get("customMessage").toString());
			model.set("customErrorMesage"+i,currentGripper.get("customErrorMesage").toString());
			model.set("gripperClosingTime"+i, currentGripper.get("time").toString());
			model.set("gripperOrientation"+i, currentGripper.get("orientation").toString());
			model.set("gripperNumber"+i, currentGripper.get("number").toString());
			model.set("gripperStatus"+i, currentGripper.get("status").toString());
			model.set("gripperName"+i, currentGripper.get("name").toString());
			model.set("imageSpc"+i,currentGripper.get("imgSpc").toString());
			model.set("custom"+i, currentGripper.get("custom").toString());
			model.set("modular"+i, currentGripper.get("modular").toString());
			model.set("gripperMass"+i, currentGripper.get("mass").toString());
			model.set("gripperFingerMass"+i, currentGripper.get("fingerMass").toString());
			model.set("gripperCOGX"+i, currentCenterOfGravity.get("cx").toString());
			model.set("gripperCOGY"+i, currentCenterOfGravity.get("cy").toString());
			model.set("gripperCOGZ"+i, currentCenterOfGravity.get("cz").toString());
			model.set("gripperFingerCOGX"+i, currentFingerCenterOfGravity.get("cx").toString());
			model.set("gripperFingerCOGY"+i, currentFingerCenterOfGravity.get("cy").toString());
			model.set("gripperFingerCOGZ"+i, currentFingerCenterOfGravity.get("cz").toString());
		}
	}
	/**
	 * Hides and disables the mode panel. piccoControlOn does the reverse, enabling it before it
	 * shows it.
	 */
	public void piccoControlOff() {
		piccoDiv.setVisible(false);
		piccoDiv.setEnabled(false);
	}
	public void piccoControlOn() {

		piccoDiv.setEnabled(true);
		piccoDiv.setVisible(true);
	}
	/**
	 * Each entry is the TCP object's toString text, which onTcpSaveEvent later stores for a slot.
	 */
	public String[] obtainTCP() {
		String [] tcpNames = new String[api.getInstallationAPIProvider().getInstallationAPI().getTCPModel().getTCPs().toArray().length ];
		Collection<TCP> presentTcps =api.getInstallationAPIProvider().getInstallationAPI().getTCPModel().getTCPs();
		for(int i=0; i< presentTcps.toArray().length;i++) {
			tcpNames[i]=presentTcps.toArray()[i].toString();
		}
		return tcpNames;

	}
}
