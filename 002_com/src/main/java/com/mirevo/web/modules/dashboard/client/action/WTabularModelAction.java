/*
 * Runs one layout operation on a TabularModel kept on the product directory VFile under the
 * TABULAR attribute, and replies with the model's definition. The request parameter jrd_objdef is
 * parsed into an ActionDef, whose op picks the branch. CREATE1, CREATE2 and PARSE_COMP destroy any
 * stored model and store a new one. The edit ops change the stored model in place, so they need an
 * earlier create or parse on the same directory. MERGABLE alone returns early with just a boolean;
 * every other op ends with the model's definition, or a WRException result when no model exists.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.util.TabularModel;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.vfs.VFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WTabularModelAction extends AbstractAction {
  /**
   * Fixed attribute key, so each VFile holds at most one current model.
   */
  static final String TABULAR = TabularModel.class.getName();

  @Override
  protected int _doAction(HttpServletRequest request, HttpServletResponse response) {
    ActionParameter actionParameter = E.getActionParameter();
    VFile vfilePath = E.getProductDir();

    String objdef = (String) actionParameter.getRequestParameter("jrd_objdef");
    // A missing parameter fails the request before any stored model is read or changed.
    if (objdef == null) {
      throw new WRException(524293, "jrd_objdef");
    }

    TabularModel tabularModel = null;
    ActionDef actionDef;
    try {
      actionDef = ActionDef.parse(objdef);
    } catch (JSONException e) {
      // Malformed JSON is rethrown as a WRException that wraps the parse error.
      throw new WRException(196610, e);
    }
    // Null until a create or parse op has stored a model on this directory.
    tabularModel = (TabularModel) vfilePath.getAttribute(TABULAR);

    switch (actionDef.getOp()) {
      case ActionDef.CREATE1:
        if (tabularModel != null) {
          tabularModel.destroy();
          tabularModel = null;
        }

        // Presets give rows and columns to the constructor. The two T-style layouts start from 2
        // by 2 and merge cells {3, 4} or {1, 2}. A type matching no case leaves tabularModel null,
        // so the request ends with the error result.
        switch (actionDef.getType()) {
          case ActionDef.Default: {
            tabularModel = new TabularModel(1, 1);
            break;
          }
          case ActionDef.TopAndBottom: {
            tabularModel = new TabularModel(2, 1);
            break;
          }
          case ActionDef.TStyle: {
            tabularModel = new TabularModel(2, 2).merge(new int[] {3, 4});
            break;
          }
          case ActionDef.T2x3: {
            tabularModel = new TabularModel(2, 3);
            break;
          }
          case ActionDef.TStyle2: {
            tabularModel = new TabularModel(2, 2).merge(new int[] {1, 2});
            break;
          }
        }

        if (tabularModel != null) {
          // Percentage mode is turned off for presets and parsed definitions. CREATE2 skips this
          // call, so its model keeps the constructor's setting.
          tabularModel.setUsePercentage(false);
          vfilePath.setAttribute(TABULAR, tabularModel);
        }

        break;
      case ActionDef.CREATE2:
        if (tabularModel != null) {
          tabularModel.destroy();
          tabularModel = null;
        }

        tabularModel = new TabularModel(actionDef.getRows(), actionDef.getCols());
        if (tabularModel != null) {
          vfilePath.setAttribute(TABULAR, tabularModel);
        }
        break;
      // The edit ops change the stored object itself, so the attribute is not set again.
      case ActionDef.SPLIT: {
        tabularModel.split(actionDef.getCellId(), actionDef.getRows(), actionDef.getCols());
        break;
      }
      case ActionDef.RESIZE: {
        tabularModel.changeCellSize(actionDef.getCellId(), actionDef.getWidthDiff(), actionDef.getHeightDiff());
        break;
      }
      case ActionDef.MERGE: {
        tabularModel.merge(actionDef.getMergedCells());
        break;
      }
      case ActionDef.MERGABLE: {
        // This only queries the model. The reply holds the flag alone, not the tabular definition.
        boolean mergable = tabularModel.isMergable(actionDef.getMergedCells());
        ResultObjectImpl res  = new ResultObjectImpl();
        res.put("mergable", mergable);
        return super.handleActionResult(new ActionResultImpl(res));
      }
      case ActionDef.INSERT_COMP: {
        tabularModel.insertComponent(actionDef.getCellId(), actionDef.getInstName());
        break;
      }
      case ActionDef.REMOVE_COMP: {
        tabularModel.removeComponent(actionDef.getCellId());
        break;
      }
	  case ActionDef.PARSE_COMP: {
        if (tabularModel != null) {
          tabularModel.destroy();
          tabularModel = null;
        }

        // Builds the model from a serialized definition sent in the request. A null result stores
        // nothing and leads to the error result.
        tabularModel = TabularModel.parse(actionDef.getTabularDef());

        if (tabularModel != null) {
          tabularModel.setUsePercentage(false);
          vfilePath.setAttribute(TABULAR, tabularModel);
        }
        break;
      }
      case ActionDef.RESIZE_TABULAR:
        tabularModel.changeTabularSize(actionDef.getWidthDiff(), actionDef.getHeightDiff());
        break;
    }

    ActionResultImpl result = null;
    // Every op except MERGABLE reaches this point.
    if (tabularModel != null) {
      result  = new ActionResultImpl(tabularModel.getTabularDef());
    } else {
      result  = new ActionResultImpl(new WRException(524308, ""));
    }

    return super.handleActionResult(result);
  }

}
