/*
 * Reads A/B test "pkg2" to decide whether the Br package variant is used: true with no data, else
 * only when "enableBr" is 1.
 */
package packages;

import app.abtest.AbTestManager;

import org.json.JSONObject;

public abstract class BrFeature {

    public static boolean isBrEnabled(){
        JSONObject abValue = AbTestManager.getAbValue("pkg2").getData();
        if (abValue == null){
            return true;
        }
        return abValue.optInt("enableBr", 0) == 1;
    }
}
