/*
 * Command-line demo of the template classes. It loads test.html, builds its view logic, fills
 * context values with beans and a table of rows, sets how many times each named block repeats, and
 * writes the rendered output to standard output as UTF-8. Both the template and the view logic are
 * destroyed afterwards.
 */
package com.mirevo.web.util.template;

import com.mirevo.web.util.Tools;

import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Test {
    public int id;
    public String name;
    public String value;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same constant for every instance.
     */
    public String getTitle() {
        return "Test title";
    }

    /**
     * value starts as a copy of name.
     */
    public Test(int id, String name) {
        this.id = id;
        this.name = name;
        value = name;

    }

    public Test() {
    }

    String msg = "Bean Message from Test";

    public String getMessage() {
        return msg;
    }

    public static void main(String[] args) throws Exception {
        Templates model = TemplateAssembler.load(Tools.getResource("test.html"));
        ViewLogic vl = TemplateAssembler.createViewLogic(model);

        Test[] tarray = {new Test(0, "item0"), new Test(1, "item1"),
                new Test(2, "item2"), new Test(3, "itme3")};
        List<HashMap<String, Object>> table = new ArrayList<HashMap<String, Object>>();
        // Each of the 4 rows maps "colX" to 3 beans and "colY" to 4 beans; the names encode the
        // row and column indices.
        for (int i = 0; i < 4; i++) {
            HashMap<String, Object> row = new HashMap<String, Object>();
            List<Test> colX = new ArrayList<Test>();
            row.put("colX", colX);
            for (int j = 0; j < 3; j++) {
                Test test0 = new Test(j, "row_" + i + ",colX_" + j);
                colX.add(test0);
            }
            List colY = new ArrayList();
            row.put("colY", colY);
            for (int j = 0; j < 4; j++) {
                Test test0 = new Test(j, "row_" + i + ",colY_" + j);
                colY.add(test0);
            }

            table.add(row);
        }
        vl.putContextValue("bean", tarray[0]);

        vl.putContextValue("list", tarray);
        // Block paths use slashes; the /list count matches the 4-element array.
        vl.getViewLogic("/list").setIterations(tarray.length);
        // The rows block is set to 3 iterations while table holds 4 rows.
        vl.getViewLogic("/table/rows").setIterations(3);
        vl.getViewLogic("/table/rows/colX").setIterations(3);
        vl.getViewLogic("/table/rows/colY").setIterations(4);
        vl.putContextValue("table", table);

        // write flushes through writeRoot after rendering the root.
        TemplateAssembler.write(new OutputStreamWriter(
                System.out, "UTF-8"), model, vl);
        model.destroy();
        vl.destroy();
    }

    /**
     * Returns "select" only when the value equals "item1"; every other value, including null,
     * gives an empty string.
     */
    public static class MyFormatter implements ViewLogic.Formatter {
        public String format(Object obj, String property) {
            if ("item1".equals(obj))
                return "select";
            else
                return "";
        }
    }
}
