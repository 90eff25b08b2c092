/*
 * Reads gripper and work item settings from a DataModel, where each key is a base name plus a slot
 * number from 1 to 8, and either writes them to a JSON text file or turns them into numeric
 * vectors for robot setup. The TCP path adds the gripper and finger TCP arrays and may turn x and
 * y about z, depending on the model's "type". The COG path divides stored coordinates by 1000 and
 * takes a mass-weighted average of gripper, work item and finger. testGrip and testRelease find
 * the tool digital outputs by default name and drive tool_out[0]. The remaining methods are unit
 * conversions and readers of true/false flags.
 */
package com.Alrerel.Grippers.impl;

import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.io.DigitalIO;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Utils {

    /**
     * Shared by testGrip and testRelease and reassigned on every call, so they only ever hold the
     * outputs found by the latest call; no other method reads them.
     */
    private static DigitalIO tool_out0, tool_out1;


    /**
     * Builds a JSON object with keys x, y, z, rx, ry and rz. The number picks the slot: number 3
     * reads gripperToolCenterPointX3 and so on, and any missing key is written as 0.0. Values are
     * copied as stored, with no division by 1000.
     */
    public JSONObject createToolCenterPoint(int number, DataModel model){

        JSONObject toolCenterPoint = new JSONObject();

        toolCenterPoint.put("x", model.get("gripperToolCenterPointX" + number, 0.0));
        toolCenterPoint.put("y", model.get("gripperToolCenterPointY" + number,0.0));
        toolCenterPoint.put("z", model.get("gripperToolCenterPointZ" + number,0.0));
        toolCenterPoint.put("rx", model.get("gripperToolCenterPointRX" + number,0.0));
        toolCenterPoint.put("ry", model.get("gripperToolCenterPointRY" + number,0.0));
        toolCenterPoint.put("rz", model.get("gripperToolCenterPointRZ" + number,0.0));

        return toolCenterPoint;
    }

    /**
     * Returns keys cx, cy and cz, holding the raw stored gripper COG values; getGripperCOG reads
     * the same keys but divides them by 1000.
     */
    public JSONObject createCenterOFGravity(int number, DataModel model){
        JSONObject centerOfGravity = new JSONObject();

        centerOfGravity.put("cx", model.get("gripperCOGX" + number, 0.0));
        centerOfGravity.put("cy", model.get("gripperCOGY" + number,0.0));
        centerOfGravity.put("cz", model.get("gripperCOGZ" + number,0.0));

        return centerOfGravity;
    }

    /**
     * Same layout as createToolCenterPoint, but reads the gripperFingerToolCenterPoint keys for
     * the given slot.
     */
    public JSONObject createFingerToolCenterPoint(int number, DataModel model){

        JSONObject toolCenterPoint = new JSONObject();

        toolCenterPoint.put("x", model.get("gripperFingerToolCenterPointX" + number, 0.0));
        toolCenterPoint.put("y", model.get("gripperFingerToolCenterPointY" + number,0.0));
        toolCenterPoint.put("z", model.get("gripperFingerToolCenterPointZ" + number,0.0));
        toolCenterPoint.put("rx", model.get("gripperFingerToolCenterPointRX" + number,0.0));
        toolCenterPoint.put("ry", model.get("gripperFingerToolCenterPointRY" + number,0.0));
        toolCenterPoint.put("rz", model.get("gripperFingerToolCenterPointRZ" + number,0.0));

        return toolCenterPoint;
    }

    /**
     * Same three cx, cy, cz keys as createCenterOFGravity, read from the gripperFingerCOG keys of
     * the slot.
     */
    public JSONObject createFingerCenterOFGravity(int number, DataModel model){
        JSONObject centerOfGravity = new JSONObject();

        centerOfGravity.put("cx", model.get("gripperFingerCOGX" + number, 0.0));
        centerOfGravity.put("cy", model.get("gripperFingerCOGY" + number,0.0));
        centerOfGravity.put("cz", model.get("gripperFingerCOGZ" + number,0.0));

        return centerOfGravity;
    }

    /**
     * Work item version of the COG object; the slot number picks workItemCOGX, workItemCOGY and
     * workItemCOGZ with that suffix, each 0.0 when missing.
     */
    public JSONObject createWorkItemCenterOFGravity(int number, DataModel model){
        JSONObject centerOfGravity = new JSONObject();

        centerOfGravity.put("cx", model.get("workItemCOGX" + number, 0.0));
        centerOfGravity.put("cy", model.get("workItemCOGY" + number,0.0));
        centerOfGravity.put("cz", model.get("workItemCOGZ" + number,0.0));

        return centerOfGravity;
    }


    /**
     * Builds one JSON object for each of the eight gripper slots and each of the eight work item
     * slots, then writes them by hand to the file at path as {"grippers":[...],"workItems":[...]}.
     * Failures while opening or writing the file are caught and printed below, so the caller gets
     * no exception and may be left with a partial file.
     */
    public static void saveDataOnTheJSONFile(DataModel model, String path ) throws FileNotFoundException {

        JSONObject firstUR = new JSONObject();
        JSONObject secondUR = new JSONObject();
        JSONObject thirdUR = new JSONObject();
        JSONObject fourthUR = new JSONObject();
        JSONObject fifthUR = new JSONObject();
        JSONObject sixthUR = new JSONObject();
        JSONObject seventhUR = new JSONObject();
        JSONObject eigthUR = new JSONObject();


        JSONObject firstWI = new JSONObject();
        JSONObject secondWI = new JSONObject();
        JSONObject thirdWI = new JSONObject();
        JSONObject fourthWI = new JSONObject();
        JSONObject fifthWI = new JSONObject();
        JSONObject sixthWI = new JSONObject();
        JSONObject seventhWI = new JSONObject();
        JSONObject eigthWI = new JSONObject();


        JSONArray grippers = new JSONArray();
        JSONArray workItems = new JSONArray();

        // The create* helpers are instance methods, so this static method needs an instance to
        // call them.
        Utils utils = new Utils();

        // Prints the ignore and custom flags of slots 1 to 9 to standard output; a missing key is
        // printed as the word error.
        for (int i = 1; i < 10; i++) {
            System.out.println("ignore" + i +": "+ model.get("ignore" + i, "error"));
            System.out.println("custom" + i +": "+ model.get("custom" + i, "error"));
        }



        // The default passed to model.get sets the value written when a key is missing: a missing
        // mass becomes the string "0.0", while a missing status becomes the number 0.
        firstUR.put("type", model.get("gripperType1", ""));
        firstUR.put("time", model.get("gripperClosingTime1",""));
        firstUR.put("name",  model.get("gripperName1", ""));
        firstUR.put("number", 1);
        firstUR.put("status", model.get("gripperStatus1", 0));

        // Slot 1 is the only slot that writes a gripperTcp key, and the only one whose
        // customErrorMesage defaults to "Error Message" rather than "".
        firstUR.put("imgSpc", model.get("imageSpc1", ""));
        firstUR.put("gripperTcp", model.get("gripperTcp1", ""));
        firstUR.put("mass", model.get("gripperMass1", "0.0"));
        firstUR.put("fingerMass", model.get("gripperFingerMass1", "0.0"));
        // Both nested COG objects hold the raw stored values; the division by 1000 happens only on
        // the calculation path.
        firstUR.put("centerOfGravity", utils.createCenterOFGravity(1, model));
        firstUR.put("fingerCenterOfGravity", utils.createFingerCenterOFGravity(1, model));
        firstUR.put("orientation", model.get("gripperOrientation1", ""));
        firstUR.put("modular",model.get("modular1",false));
        firstUR.put("custom",  model.get("custom1", false));
        firstUR.put("ignore",  model.get("ignore1", false));
        firstUR.put("customMessage", model.get("customMessage1",  false));
        firstUR.put("defaultAction", model.get("defaultAction1",  false));
        firstUR.put("customErrorMesage", model.get("customErrorMesage1",  "Error Message"));



        // Slots 2 to 8 repeat the slot 1 layout with their own suffix and the number fixed to the
        // slot, but without gripperTcp.
        secondUR.put("type", model.get("gripperType2", ""));
        secondUR.put("time", model.get("gripperClosingTime2",""));
        secondUR.put("name",  model.get("gripperName2", ""));
        secondUR.put("number", 2);
        secondUR.put("status", model.get("gripperStatus2", 0));
        secondUR.put("mass", model.get("gripperMass2", "0.0"));
        secondUR.put("fingerMass", model.get("gripperFingerMass2", "0.0"));
        secondUR.put("centerOfGravity", utils.createCenterOFGravity(2, model));
        secondUR.put("fingerCenterOfGravity", utils.createFingerCenterOFGravity(2, model));
        secondUR.put("orientation", model.get("gripperOrientation2", ""));
        secondUR.put("modular",model.get("modular2",  false));
        secondUR.put("custom",  model.get("custom2", false));
        secondUR.put("imgSpc",model.get("imageSpc2", ""));
        secondUR.put("ignore",  model.get("ignore2",  false) );
        secondUR.put("customMessage", model.get("customMessage2", false));
        secondUR.put("defaultAction", model.get("defaultAction2",  false));
        secondUR.put("customErrorMesage", model.get("customErrorMesage2", ""));


        thirdUR.put("type", model.get("gripperType3", ""));
        thirdUR.put("time", model.get("gripperClosingTime3",""));
        thirdUR.put("name",  model.get("gripperName3", ""));
        thirdUR.put("number", 3);
        thirdUR.put("status", model.get("gripperStatus3", 0));
        thirdUR.put("mass", model.get("gripperMass3", "0.0"));
        // From slot 3 on, a missing fingerMass defaults to the integer 0, not the string "0.0"
        // used by slots 1 and 2, so missing values appear in the file with different JSON types.
        thirdUR.put("fingerMass", model.get("gripperFingerMass3", 0));
        thirdUR.put("centerOfGravity", utils.createCenterOFGravity(3, model));
        thirdUR.put("fingerCenterOfGravity", utils.createFingerCenterOFGravity(3, model));
        thirdUR.put("orientation", model.get("gripperOrientation3", ""));
        thirdUR.put("modular",model.get("modular3", false));
        thirdUR.put("custom",  model.get("custom3", false));
        thirdUR.put("imgSpc",model.get("imageSpc3", ""));
        thirdUR.put("ignore",  model.get("ignore3", false) );
        thirdUR.put("customMessage", model.get("customMessage3", false));
        thirdUR.put("defaultAction", model.get("defaultAction3",false));
        thirdUR.put("customErrorMesage", model.get("customErrorMesage3",""));


        fourthUR.put("type", model.get("gripperType4", ""));
        fourthUR.put("time", model.get("gripperClosingTime4",""));
        fourthUR.put("name",  model.get("gripperName4", ""));
        fourthUR.put("number", 4);
        fourthUR.put("status", model.get("gripperStatus4", 0));
        fourthUR.put("mass", model.get("gripperMass4", "0.0"));
        fourthUR.put("fingerMass", model.get("gripperFingerMass4", 0));
        fourthUR.put("centerOfGravity", utils.createCenterOFGravity(4, model));
        fourthUR.put("fingerCenterOfGravity", utils.createFingerCenterOFGravity(4, model));
        fourthUR.put("orientation", model.get("gripperOrientation4", ""));
        fourthUR.put("modular", model.get("modular4", false));
        fourthUR.put("custom", model.get("custom4", false));
        fourthUR.put("imgSpc", model.get("imageSpc4", ""));
        fourthUR.put("ignore",  model.get("ignore4",false) );
        fourthUR.put("customMessage", model.get("customMessage4", false));
        fourthUR.put("defaultAction", model.get("defaultAction4", false));
        fourthUR.put("customErrorMesage", model.get("customErrorMesage4", ""));





        fifthUR.put("type", model.get("gripperType5", ""));
        fifthUR.put("time", model.get("gripperClosingTime5",""));
        fifthUR.put("name",  model.get("gripperName5", ""));
        fifthUR.put("number", 5);
        fifthUR.put("status", model.get("gripperStatus5", 0));
        fifthUR.put("mass", model.get("gripperMass5", "0.0"));
        fifthUR.put("fingerMass", model.get("gripperFingerMass5", 0));
        fifthUR.put("centerOfGravity", utils.createCenterOFGravity(5, model));
        fifthUR.put("fingerCenterOfGravity", utils.createFingerCenterOFGravity(5, model));
        fifthUR.put("orientation", model.get("gripperOrientation5", ""));
        fifthUR.put("modular", model.get("modular5", false));
        fifthUR.put("custom", model.get("custom5",  false));
        fifthUR.put("imgSpc", model.get("imageSpc5", ""));
        fifthUR.put("ignore",  model.get("ignore5",  false));
        fifthUR.put("customMessage", model.get("customMessage5", false));
        fifthUR.put("defaultAction", model.get("defaultAction5",false));
        fifthUR.put("customErrorMesage", model.get("customErrorMesage5", ""));


        sixthUR.put("type", model.get("gripperType6", ""));
        sixthUR.put("time", model.get("gripperClosingTime6",""));
        sixthUR.put("name",  model.get("gripperName6", ""));
        sixthUR.put("number", 6);
        sixthUR.put("status", model.get("gripperStatus6", 0));
        sixthUR.put("mass", model.get("gripperMass6", "0.0"));
        sixthUR.put("fingerMass", model.get("gripperFingerMass6", 0));
        sixthUR.put("centerOfGravity", utils.createCenterOFGravity(6, model));
        sixthUR.put("fingerCenterOfGravity", utils.createFingerCenterOFGravity(6, model));
        sixthUR.put("orientation", model.get("gripperOrientation6", ""));
        sixthUR.put("modular", model.get("modular6", false));
        sixthUR.put("custom", model.get("custom6", false));
        sixthUR.put("imgSpc", model.get("imageSpc6", ""));
        sixthUR.put("ignore",  model.get("ignore6", false));
        sixthUR.put("customMessage", model.get("customMessage6", false));
        sixthUR.put("defaultAction", model.get("defaultAction6", false));
        sixthUR.put("customErrorMesage", model.get("customErrorMesage6", ""));


        seventhUR.put("type", model.get("gripperType7", ""));
        seventhUR.put("time", model.get("gripperClosingTime7",""));
        seventhUR.put("name",  model.get("gripperName7", ""));
        seventhUR.put("number", 7);
        seventhUR.put("status", model.get("gripperStatus7", 0));
        seventhUR.put("mass", model.get("gripperMass7", "0.0"));
        seventhUR.put("fingerMass", model.get("gripperFingerMass7", 0));
        seventhUR.put("centerOfGravity", utils.createCenterOFGravity(7, model));
        seventhUR.put("fingerCenterOfGravity", utils.createFingerCenterOFGravity(7, model));
        seventhUR.put("orientation", model.get("gripperOrientation7", ""));
        seventhUR.put("modular",model.get( "modular7", false));
        seventhUR.put("custom",  model.get("custom7", false));
        seventhUR.put("imgSpc",model.get("imageSpc7", ""));
        seventhUR.put("ignore",  model.get("ignore7",  false) );
        seventhUR.put("customMessage", model.get("customMessage7", false));
        seventhUR.put("defaultAction", model.get("defaultAction7",false));
        seventhUR.put("customErrorMesage", model.get("customErrorMesage7", ""));


        eigthUR.put("type", model.get("gripperType8", ""));
        eigthUR.put("time", model.get("gripperClosingTime8",""));
        eigthUR.put("name",  model.get("gripperName8", ""));
        eigthUR.put("number", 8);
        eigthUR.put("status", model.get("gripperStatus8", 0));
        eigthUR.put("mass", model.get("gripperMass8", "0.0"));
        eigthUR.put("fingerMass", model.get("gripperFingerMass8", 0));
        eigthUR.put("centerOfGravity", utils.createCenterOFGravity(8, model));
        eigthUR.put("fingerCenterOfGravity", utils.createFingerCenterOFGravity(8, model));
        eigthUR.put("orientation", model.get("gripperOrientation8", ""));
        eigthUR.put("modular", model.get("modular8", false));
        eigthUR.put("custom", model.get("custom8",  false));
        eigthUR.put("imgSpc", model.get("imageSpc8", ""));
        eigthUR.put("ignore",  model.get("ignore8", false));
        eigthUR.put("customMessage", model.get("customMessage8", false));
        eigthUR.put("defaultAction", model.get("defaultAction8", false));
        eigthUR.put("customErrorMesage", model.get("customErrorMesage8", ""));


        // Each work item object holds its slot number, status, name, mass (a missing mass is 0.0)
        // and a nested raw COG object.
        firstWI.put("number", 1);
        firstWI.put("status",model.get("workItemStatus1", 0));
        firstWI.put("name", model.get("workItemName1", ""));
        firstWI.put("mass", model.get("workItemMass1",0.0));
        firstWI.put("centerOfGravity", utils.createWorkItemCenterOFGravity(1, model));


        secondWI.put("number", 2);
        secondWI.put("status",model.get("workItemStatus2", 0));
        secondWI.put("name", model.get("workItemName2", ""));
        secondWI.put("mass", model.get("workItemMass2", 0.0));
        secondWI.put("centerOfGravity", utils.createWorkItemCenterOFGravity(2, model));

        thirdWI.put("number", 3);
        thirdWI.put("status", model.get("workItemStatus3", 0));
        thirdWI.put("name", model.get("workItemName3", ""));
        thirdWI.put("mass", model.get("workItemMass3", 0.0));
        thirdWI.put("centerOfGravity", utils.createWorkItemCenterOFGravity(3, model));



        fourthWI.put("number", 4);
        fourthWI.put("status",model.get("workItemStatus4", 0));
        fourthWI.put("name", model.get("workItemName4", ""));
        fourthWI.put("mass", model.get("workItemMass4", 0.0));
        fourthWI.put("centerOfGravity", utils.createWorkItemCenterOFGravity(4, model));


        fifthWI.put("number", 5);
        fifthWI.put("status",model.get("workItemStatus5", 0));
        fifthWI.put("name", model.get("workItemName5", ""));
        fifthWI.put("mass", model.get("workItemMass5", 0.0));
        fifthWI.put("centerOfGravity", utils.createWorkItemCenterOFGravity(5, model));


        sixthWI.put("number", 6);
        sixthWI.put("status",model.get("workItemStatus6", 0));
        sixthWI.put("name", model.get("workItemName6", ""));
        sixthWI.put("mass", model.get("workItemMass6", 0.0));
        sixthWI.put("centerOfGravity", utils.createWorkItemCenterOFGravity(6, model));


        seventhWI.put("number", 7);
        seventhWI.put("status",model.get("workItemStatus7", 0));
        seventhWI.put("name", model.get("workItemName7", ""));
        seventhWI.put("mass", model.get("workItemMass7", 0.0));
        seventhWI.put("centerOfGravity", utils.createWorkItemCenterOFGravity(7, model));


        eigthWI.put("number", 8);
        eigthWI.put("status",model.get("workItemStatus8", 0));
        eigthWI.put("name", model.get("workItemName8", ""));
        eigthWI.put("mass", model.get("workItemMass8", 0.0));
        eigthWI.put("centerOfGravity", utils.createWorkItemCenterOFGravity(8, model));



        grippers.add(firstUR);
        grippers.add(secondUR);
        grippers.add(thirdUR);
        grippers.add(fourthUR);
        grippers.add(fifthUR);
        grippers.add(sixthUR);
        grippers.add(seventhUR);
        grippers.add(eigthUR);


        workItems.add(firstWI);
        workItems.add(secondWI);
        workItems.add(thirdWI);
        workItems.add(fourthWI);
        workItems.add(fifthWI);
        workItems.add(sixthWI);
        workItems.add(seventhWI);
        workItems.add(eigthWI);

        try {
                // The JSON text is put together from strings instead of serializing the arrays.
                // Every separator and bracket below must stay in step, or the file will not parse.
                // Because json-simple's JSONObject is a HashMap, the key order inside each object
                // need not follow the order of the put calls.
                PrintWriter writer = new PrintWriter(path);

                writer.println("{");
                writer.println("\"grippers\": [");
                writer.print(firstUR.toJSONString());
                writer.println(",");
                writer.print(secondUR.toJSONString());
                writer.println(",");
                writer.print(thirdUR.toJSONString());
                writer.println(",");
                writer.print(fourthUR.toJSONString());
               writer.println(",");
                writer.print(fifthUR.toJSONString());
                writer.println(",");
                writer.print(sixthUR.toJSONString());
                writer.println(",");
                writer.print(seventhUR.toJSONString());
                writer.println(",");
                writer.print(eigthUR.toJSONString());
                // Ends the grippers array with a comma, because the workItems member follows in
                // the same top-level object.
                writer.println("],");

                writer.print("\"workItems\": [");
                writer.print(firstWI.toJSONString());
                writer.println(",");
                writer.print(secondWI.toJSONString());
                writer.println(",");
                writer.print(thirdWI.toJSONString());
                writer.println(",");
                writer.print(fourthWI.toJSONString());
                writer.println(",");
                writer.print(fifthWI.toJSONString());
                writer.println(",");
                writer.print(sixthWI.toJSONString());
                writer.println(",");
                writer.print(seventhWI.toJSONString());
                writer.println(",");
                // The last work item is written with no trailing comma, so the array and the
                // object can close right after it.
                writer.println(eigthWI.toJSONString());
                writer.println("]");

                writer.print("}");



            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the trimmed type exactly matches one of the fixed codes below, case
     * included. For example, " MRE2590P " matches, but "mre2590p" does not. The type must not be
     * null, because type.trim() is called on it.
     */
    public static boolean isPicco(String type){

        String [] picco = {"MPPM1606P", "MPPM2508P", "MPPM3210P", "MPXM1612P", "MPXM2516P", "MPX3220P", "MPLM1630P",
                "MPLM2535P", "MPLM3240P", "MPTM1606P", "MPTM2508P", "MPTM3210P", "MPBM1640P", "MPBM2540P", "MPBM3240P",
                "MPBS1630P", "MPBS160P", "MPRM2590P", "MPRM3290P", "MPRJ2553P", "MRE1690P", "MRE16180P", "MRE2590P",
                "MRE25180P", "MRE3290P", "MRE32180P"};
        boolean result = false;
        System.out.println("type For picco : " + type);

        // A linear scan that stops at the first match; the list has no duplicates, so at most one
        // entry can match.
        for (int i = 0; i < picco.length; i++){
            if ((picco[i].trim()).equals(type.trim())){

                result = true;
                System.out.println("is picco" + result);
                break;
            }
        }

        System.out.println("is picco" + result);
        return  result;
    }

    // Mass-weighted centre of gravity of gripper, work item and fingers
    public static Double[] calculateCOG(int i, int WorkItemI, DataModel model){
        Double[] gripperCoG = getGripperCOG(i, model);
        // Gripper weight is gripperMass plus one finger; fingerWeight below is the other finger.
        Double gripperWeight = (model.get("gripperMass"+i,0.0))+(model.get("gripperFingerMass"+i,0.0));
        Double[] workItemCoG = getWorkItemCOG(WorkItemI, model);

        Double[] fingerCOG = getFingerCOG(i, model);
        // The finger mass is read a second time, as a string that is parsed, and it is used as the
        // weight of the finger COG. A value that is not numeric makes parseDouble throw
        // NumberFormatException.
        Double fingerWeight = (Double.parseDouble(model.get("gripperFingerMass"+i, "0.0")));
        Double workItemWeight = (Double.parseDouble(model.get("workItemMass"+WorkItemI, "0.0")));

        // Example: gripperMass 0.8 and fingerMass 0.2 give gripperWeight 1.0 and fingerWeight 0.2.
        // With a work item mass of 0.8, the total weight is 2.0, and each axis is the sum of its
        // COG times its weight, divided by 2.0.
        return scaledAddition(gripperCoG, workItemCoG,fingerCOG,gripperWeight,workItemWeight,fingerWeight);
    }

    /**
     * Per-axis weighted mean of three vectors. The result has v1's length, so v2 and v3 must be at
     * least as long. Example: v1=(10,0,0) with s1=1, v2=(0,0,20) with s2=1 and v3=(0,0,0) with
     * s3=2 give a total of 4 and a result of (2.5,0,5). A total of zero or less yields all zeros
     * instead of dividing by it.
     */
    public static Double[] scaledAddition(Double[] v1, Double[] v2, Double[] v3, Double s1, Double s2, Double s3) {

        Double[] sum = new Double[v1.length];
        Double total = s1 + s2 +s3;

        for (int i = 0; i < v1.length; i++) {
            sum[i] = (total > 0) ? (v1[i] * s1 + v2[i] * s2 + v3[i] * s3) / total : 0.0;
        }
        return sum;
    }

    /**
     * Two-vector form of scaledAddition with the same zero-total guard. Example: v1=(4,0,0) with
     * s1=3 and v2=(0,8,0) with s2=1 give a total of 4 and a result of (3,2,0).
     */
    public static Double[] scaledAdditionForModular(Double[] v1, Double[] v2, double s1, double s2) {

        Double[] sum = new Double[v1.length];

        Double total = s1 + s2;

        for (int i = 0; i < v1.length; i++) {

            sum[i] = (total > 0) ? (v1[i] * s1 + v2[i] * s2) / total : 0.0;

        }
        return sum;
    }

    /**
     * Combines the gripper TCP and finger TCP of one slot by adding their six components one by
     * one, rotations rx, ry and rz included, with no unit scaling.
     */
    private static Double[] calculateTCP(int i, DataModel model){

        Double[] gripperTCP = getGripperTCP(i, model);
        Double[] fingerTCP = getFingerTCP(i, model);
        return addition(gripperTCP, fingerTCP);

    }

    /**
     * The result length comes from v1. A shorter v2 makes the loop throw
     * ArrayIndexOutOfBoundsException, and a null element throws NullPointerException on unboxing.
     */
    public static Double[] addition(Double[] v1, Double[] v2){

        Double[] sum = new Double[v1.length];
        for (int i = 0; i < v1.length; i++) {
            sum[i] = v1[i] + v2[i];
        }
        return sum;
    }

    /**
     * Six components in the order x, y, z, rx, ry, rz. getModel turns a NaN or missing value into
     * 0.0 before it reaches addition.
     */
    private static Double[] getGripperTCP(int i, DataModel model) {
        Double[] TCP = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        TCP[0] = getModel("gripperToolCenterPointX"+i, model);
        TCP[1] = getModel("gripperToolCenterPointY"+i, model);
        TCP[2] = getModel("gripperToolCenterPointZ"+i, model);
        TCP[3] = getModel("gripperToolCenterPointRX"+i, model);
        TCP[4] = getModel("gripperToolCenterPointRY"+i, model);
        TCP[5] = getModel("gripperToolCenterPointRZ"+i, model);


        return TCP;
    }

    /**
     * Each stored finger COG coordinate is divided by 1000, so a stored 25 becomes 0.025. This is
     * the same scale used for the gripper and work item COGs that it is averaged with.
     */
    private static Double[] getFingerCOG(int i, DataModel model) {
        Double[] COG = {0.0, 0.0, 0.0};
        COG[0] = divBy1000(getModel("gripperFingerCOGX"+i, model));
        COG[1] = divBy1000(getModel("gripperFingerCOGY"+i, model));
        COG[2] = divBy1000(getModel("gripperFingerCOGZ"+i, model));

        return COG;
    }

    private static Double[] getFingerTCP(int i, DataModel model) {
        Double[] TCP = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

        TCP[0] = getModel("gripperFingerToolCenterPointX"+i, model);
        TCP[1] = getModel("gripperFingerToolCenterPointY"+i, model);
        TCP[2] = getModel("gripperFingerToolCenterPointZ"+i, model);
        TCP[3] = getModel("gripperFingerToolCenterPointRX"+i, model);
        TCP[4] = getModel("gripperFingerToolCenterPointRY"+i, model);
        TCP[5] = getModel("gripperFingerToolCenterPointRZ"+i, model);


        return TCP;
    }

    /**
     * Package-visible, unlike the other private readers, and scaled by 1000 in the same way as
     * getFingerCOG.
     */
    static Double[] getGripperCOG(int i, DataModel model) {
        Double[] COG = {0.0, 0.0, 0.0};
        COG[0] = divBy1000(getModel("gripperCOGX"+i, model));
        COG[1] = divBy1000( getModel("gripperCOGY"+i, model));
        COG[2] = divBy1000(getModel("gripperCOGZ"+i, model));

        return COG;
    }

    /**
     * The parameter i here is the work item slot, not the gripper slot.
     */
    private static Double[] getWorkItemCOG(int i, DataModel model) {
        Double[] COG = {0.0, 0.0, 0.0};
        COG[0] = divBy1000(getModel("workItemCOGX"+i, model));
        COG[1] = divBy1000(getModel("workItemCOGY"+i, model));
        COG[2] = divBy1000(getModel("workItemCOGZ"+i, model));

        return COG;
    }

    // Reads a double from the model, treating NaN as zero
    private static Double getModel(String key, DataModel model){
        Double value = model.get(key,0.0);
        // Without this check, a single NaN would turn the matching component of every sum or
        // weighted mean into NaN.
        return (value.isNaN())? 0.0 : value;
    }

    /**
     * Example: 1500.0 becomes 1.5. A null argument throws NullPointerException on unboxing.
     */
    public static Double divBy1000(Double v){
        v = v / 1000;
        return v;
    }

    /**
     * Returns a two-row array: row 0 is the six-value TCP of gripper slot numberOfUr, and row 1 is
     * the three-value mass-weighted COG of that gripper with work item slot numberOfWorkItem. The
     * model key "type" has no slot suffix, so it applies to every slot.
     */
    public static Double[][] calculateTCPAndCOG(DataModel model, int numberOfUr, int numberOfWorkItem) {
        Double[] TCP = Utils.calculateTCP(numberOfUr, model);
        double angle = 0.0;

        // A type of "KIT-UR-G" turns x and y by 65.5 degrees and "KIT-UR-J" by 22.5 degrees. Any
        // other type, or a missing one, leaves the TCP as summed. The COG is never turned.
        if (model.get("type", "").equals("KIT-UR-G")){
            angle = 65.5;
            TCP = rotatedTCP(TCP,Math.toRadians(angle));
        }else if (model.get("type", "").equals("KIT-UR-J")){
            angle = 22.5;
            TCP = rotatedTCP(TCP,Math.toRadians(angle));
        }
        Double[] COG = Utils.calculateCOG(numberOfUr, numberOfWorkItem, model);
        Double[][] Data = new Double[2][];

        Data[0] = TCP;
        Data[1] = COG;
        return Data;
    }

    /**
     * Changes TCP in place and returns the same array. Only x and y change, turned about z by the
     * angle a in radians: x = x·cos a - y·sin a and y = x·sin a + y·cos a, with both computed from
     * the original values. With angle 0, x=3 and y=1 stay x=3 and y=1.
     */
    public static Double[] rotatedTCP(Double[] TCP,double angle){
        double x= 0.0;
        double y =0.0;
        // Example: at angle π/2, x=3 and y=1 become x=-1 and y=3, up to rounding.
        x = ((TCP[0]*Math.cos(angle)-TCP[1]*Math.sin(angle)));
        y = ((TCP[0]*Math.sin(angle)+TCP[1]*Math.cos(angle)));
        TCP[0] = x;
        TCP[1] = y;

        return TCP;
    }

    /**
     * Returns true as soon as any of gripperStatus1 to gripperStatus8 reads as the string "1".
     * Missing keys default to "0", so they count as inactive.
     */
    public boolean isUrKitActive(DataModel model) {

        boolean present = false;
        for (int i = 1; i < 9; i++) {
            if (model.get("gripperStatus" + i, "0").equals("1")) {
                present = true;
                break;
            }
        }
        return present;
    }

    /**
     * A missing gripperOrientation key counts as Internal. Each call also writes the result into
     * the model under the unsuffixed key "internal", so checking the orientation changes the
     * model.
     */
    public static boolean isInternalGrip(DataModel model, int i) {

        if (model.get("gripperOrientation"+ i, "Internal").toString().equals("Internal")) {
            model.set("internal", true);
            return true;
        } else {
            model.set("internal", false);
            return false;
        }
    }

    /**
     * Does nothing unless both tool_out[0] and tool_out[1] are found. Only tool_out[0] is written:
     * false for an internal grip, true otherwise. The orientation check is delegated to
     * AlrerelInstallationNodeContribution.isInternalGrip.
     */
    static void testGrip(int i, DataModel model, URCapAPI api){
        tool_out0 = getDigitalIO("tool_out[0]", api);
        tool_out1 = getDigitalIO("tool_out[1]", api);

        if (tool_out0 != null && tool_out1 != null) {

            if (AlrerelInstallationNodeContribution.isInternalGrip(model, i)) {

                tool_out0.setValue(false);

            } else {
                tool_out0.setValue(true);
            }
        }
    }
    /**
     * Sets tool_out[0] to the opposite level from testGrip for the same orientation: true for an
     * internal grip, false otherwise. A grip followed by a release therefore toggles that output.
     */
    static void testRelease(int i, DataModel model, URCapAPI api){
        tool_out0 = getDigitalIO("tool_out[0]", api);
        tool_out1 = getDigitalIO("tool_out[1]", api);

        if (tool_out0 != null && tool_out1 != null) {
            if (AlrerelInstallationNodeContribution.isInternalGrip(model, i)) {

                tool_out0.setValue(true);

            } else {
                tool_out0.setValue(false);
            }
        }
    }

    // Finds the digital IO with the given default name, or null if none matches
    private static DigitalIO getDigitalIO(String defaultName, URCapAPI api)
    {
        Collection<DigitalIO> IOcollection = api.getIOs().getIOs(DigitalIO.class);
        int IO_count = IOcollection.size();
        if(IO_count > 0) {
            Iterator<DigitalIO> IO_itr = IOcollection.iterator();
            while(IO_itr.hasNext()) {
                DigitalIO thisIO = IO_itr.next();
                String thisDefaultName = thisIO.getDefaultName();
                // The match is exact and case-sensitive, and the first IO whose default name
                // matches is returned.
                if(thisDefaultName.equals(defaultName)) {
                    return thisIO;
                }
            }
        }
        return null;
    }

    /**
     * Divides by 0.3048 metres per foot, so 1 m gives about 3.2808 ft; feetToMeters below
     * multiplies by the same factor.
     */
    public static double mettersToFeet(double meters){
        double feet = (meters / 0.3048);
        return feet;
    }
    public static double feetToMeters(double feet){
        double meters = (feet * 0.3048);
        return meters;
    }

    /**
     * Multiplies by 0.454 kg per pound, so 10 lb gives 4.54 kg; kgToPound divides by the same
     * factor, so the two undo each other up to rounding.
     */
    public static double poundsToKg(double pounds){
        return pounds * 0.454;
    }

    public static double kgToPound(double kg){
        return kg / 0.454;
    }

    /**
     * Multiplies by 28.35 grams per ounce, so 2 oz gives 56.7 g; fromGrammToOunce divides by it.
     */
    public static double fromOunceToGram(double ounce){
        return ounce * 28.35;
    }

    public static double fromGrammToOunce(double gramm){
        return gramm / 28.35;
    }

    /**
     * Multiplies by 0.0394 inches per millimetre, so 25.4 mm gives 1.00076 in. fromInchesToMM
     * divides by the same factor, so 1 in gives about 25.381 mm rather than 25.4.
     */
    public static double fromMMToInches(double mm){
        return mm * 0.0394;
    }

    public static double fromInchesToMM(double inches){
        return inches / 0.0394;
    }

    /**
     * Converting the value with toString makes both a stored boolean true and a stored string
     * "true" count as set. A missing key defaults to "false". The outcome is also printed to
     * standard output.
     */
    public static boolean isIgnore(DataModel model, int i){
        if  (((model.get("ignore"+ i, "false")).toString()).equals("true")){
            System.out.println("is ignore: true");
            return true;
        }else {
            System.out.println("is ignore: false");
            return false;

        }
    }
    /**
     * Same test as isIgnore, applied to the customMessage key of the slot.
     */
    public static boolean isCustomMessage(DataModel model, int i){
        if  (((model.get("customMessage"+ i, "false")).toString()).equals("true")){
            System.out.println("is custom: true");
            return true;
        }else {
            System.out.println("is custom: false");
            return false;
        }
    }
    /**
     * Same test as isIgnore, applied to the defaultAction key of the slot.
     */
    public static boolean isDefaultAction(DataModel model, int i){
        if  (((model.get("defaultAction" + i, "false")).toString()).equals("true")){
            System.out.println("is default: true");
            return true;
        }else {
            System.out.println("is default: false");
            return false;
        }
    }
    /**
     * Returns the position, in the order of getTCPs().toArray(), of the first TCP whose toString
     * equals storedName. When nothing matches it returns 0, so a missing name and a match at the
     * first position give the same result. storedName must not be null.
     */
    public static int obtainNumberOfTheStoredTcp(InstallationAPIProvider api, String storedName){
        int number = 0;
        Object[] tcps = api.getInstallationAPI().getTCPModel().getTCPs().toArray();

        for (int i = 0; i < tcps.length; i++) {
            if (storedName.equals(tcps[i].toString())){
                number = i;
                break;
            }
        }
        return number;
    }


}
