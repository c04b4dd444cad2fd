/*
 * Panel for real-media component properties: refresh(), called from the constructor, registers one
 * localized Label per fixed id, using ID_PREFIX plus the id as the element id, then runs
 * processProps to fill propsDef and the JSON that getJSONData returns.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONObject;

class RealMediaPropertiesPanel extends PropertiesPanel {

  private static final String ID_PREFIX = "dlg_realmediaproperties_";
	
  public RealMediaPropertiesPanel(String name, ActionEnv E) throws WRException {
    super(name, RealMediaPropertiesPanel.class.getName(), E);
    refresh();
  }

  public void refresh() throws WRException {
    String[] list = {
      "imageWindow",
      "name",
      "allControls",
      "generalTab",
      "positionSlider",
      "alternateText",
      "loop",
      "volumeSlider",
      "controlsTab",
      "controlPanel",
      "muteButtonVolumeSlider",
      "positionField",
      "autoStart",
      "homeControl",
      "width",
      "pauseButton",
      "inforField",
      "statusBar",
      "height",
      "playButton",
      "statusField",
      "forwardButton",
      "mute",
      "loopNumber",
      "rewindButton",
      "stopButton",
      "center",
      "volumeInfor",
      "inforPanel"
    };

    for (String id : list) {
      // For example, "loop" is registered under loop with the element id
      // dlg_realmediaproperties_loop.
      addUIElement(id, new com.mirevo.web.ui.Label(ID_PREFIX + id, id, locale));
    }

    processProps(propsDef);
  }

  public JSONObject getJSONData() {
    return jsonObj;
  }
}
