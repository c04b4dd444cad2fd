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
  static final String TABULAR = TabularModel.class.getName();

  @Override
  protected int _doAction(HttpServletRequest request, HttpServletResponse response) {
    ActionParameter actionParameter = E.getActionParameter();
    VFile vfilePath = E.getProductDir();

    String objdef = (String) actionParameter.getRequestParameter("jrd_objdef");
    if (objdef == null) {
      throw new WRException(524293, "jrd_objdef");
    }

    TabularModel tabularModel = null;
    ActionDef actionDef;
    try {
      actionDef = ActionDef.parse(objdef);
    } catch (JSONException e) {
      throw new WRException(196610, e);
    }
    tabularModel = (TabularModel) vfilePath.getAttribute(TABULAR);

    switch (actionDef.getOp()) {
      case 1:
        if (tabularModel != null) {
          tabularModel.destroy();
          tabularModel = null;
        }

        switch (actionDef.getType()) {
          case 0: {
            tabularModel = new TabularModel(1, 1);
            break;
          }
          case 1: {
            tabularModel = new TabularModel(2, 1);
            break;
          }
          case 2: {
            tabularModel = new TabularModel(2, 2).merge(new int[] {3, 4});
            break;
          }
          case 3: {
            tabularModel = new TabularModel(2, 3);
            break;
          }
          case 4: {
            tabularModel = new TabularModel(2, 2).merge(new int[] {1, 2});
            break;
          }
        }

        if (tabularModel != null) {
          tabularModel.setUsePercentage(false);
          vfilePath.setAttribute(TABULAR, tabularModel);
        }

        break;
      case 2:
        if (tabularModel != null) {
          tabularModel.destroy();
          tabularModel = null;
        }

        tabularModel = new TabularModel(actionDef.getRows(), actionDef.getCols());
        if (tabularModel != null) {
          vfilePath.setAttribute(TABULAR, tabularModel);
        }
        break;
      case 3: {
        tabularModel.split(actionDef.getCellId(), actionDef.getRows(), actionDef.getCols());
        break;
      }
      case 4: {
        tabularModel.changeCellSize(actionDef.getCellId(), actionDef.getWidthDiff(), actionDef.getHeightDiff());
        break;
      }
      case 5: {
        tabularModel.merge(actionDef.getMergedCells());
        break;
      }
      case 6: {
        boolean mergable = tabularModel.isMergable(actionDef.getMergedCells());
        ResultObjectImpl res  = new ResultObjectImpl();
        res.put("mergable", mergable);
        return super.handleActionResult(new ActionResultImpl(res));
      }
      case 7: {
        tabularModel.insertComponent(actionDef.getCellId(), actionDef.getInstName());
        break;
      }
      case 8: {
        tabularModel.removeComponent(actionDef.getCellId());
        break;
      }
	  case 9: {
        if (tabularModel != null) {
          tabularModel.destroy();
          tabularModel = null;
        }

        tabularModel = TabularModel.parse(actionDef.getTabularDef());

        if (tabularModel != null) {
          tabularModel.setUsePercentage(false);
          vfilePath.setAttribute(TABULAR, tabularModel);
        }
        break;
      }
      case 10:
        tabularModel.changeTabularSize(actionDef.getWidthDiff(), actionDef.getHeightDiff());
        break;
    }

    ActionResultImpl result = null;
    if (tabularModel != null) {
      result  = new ActionResultImpl(tabularModel.getTabularDef());
    } else {
      result  = new ActionResultImpl(new WRException(524308, ""));
    }

    return super.handleActionResult(result);
  }

}
