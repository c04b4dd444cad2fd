/*
 * Turns a model's data blocks into a one-dimensional chart data set: each block contributes one
 * series object per model series, holding one value object per category produced by the model's
 * value map. For numeric sources (value SQL type 0), the values are then laid out as
 * series-by-category matrices and transformed for the axis by log scaling, stacking with running
 * sums or splitting negatives, and the result goes into absValues. Other sources keep the raw
 * matrix in addArray. calculateMinMax reads absValues, so it depends on initDataSeries having run
 * with a numeric source, and the optional scroll index limits which categories it scans.
 */
package com.mirevo.web.modules.component.client.layout.chart.calculate.data;

import com.mirevo.web.modules.component.client.layout.chart.calculate.util.GraphUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

public class Chart1DDataSet extends ChartDataSet {

    /**
     * Set from the model in initDataSeries; 0 selects numeric values and the transforming path,
     * and any other value selects the string path.
     */
    private int valueSqlType = -1;

    /**
     * Transformed series-by-category matrix from prepareAbsolute, read by calculateMinMax.
     */
    private JSONArray absValues;
    /**
     * Raw series-by-category "v" matrix from prepareRaw for non-numeric sources.
     */
    private JSONArray addArray;
    /**
     * Matrices of the per-value "cProps", "rType" and "gP" fields and of the untransformed "v"
     * values, indexed by series and then category; numericValues is set only on the numeric path.
     */
    private JSONArray cPropsValues;
    private JSONArray rTypeValues;
    private JSONArray gpValues;
    private JSONArray numericValues;
    /**
     * Optional {start, end} pair limiting the categories, with start inclusive and end exclusive;
     * null means every category.
     */
    private int[] scrollIndex;

    /**
     * Range found by calculateMinMax; both start at 0, so the range always includes zero.
     */
    double min, max;

    public Chart1DDataSet(ChartDataSetModel model, JSONArray dataBlock, ChartDataSetInfo dataSetInfo) {
        super(model, dataBlock, dataSetInfo);
    }

    /**
     * Scans every absValues cell within the category range and skips null cells. With minmax type
     * 2, each value is divided by its category's sum of absolute values; for example, values 3 and
     * -1 give a sum of 4, so 3 becomes 0.75 and the range is measured in fractions of the category
     * total.
     */
    @Override
    public void calculateMinMax() {
        this.min = 0.0D;
        this.max = 0.0D;

        int seriesSize = getSeriesSize();
        for (int i = 0; i < seriesSize; i++) {
            int categorySize = getCategorySize();
            for (int j = 0; j < categorySize; j++) {
                if (!isInCategoryRange(j))
                    continue;
                Number value = this.absValues.getJSONArray(i).getDouble(j);

                double sum = getAbsoluteValueSumOfCategory(j);
                // The sum of absolute values is never negative, so a sum below the smallest
                // positive double means zero; dividing by 1 then leaves values unchanged and
                // avoids division by zero.
                double dividedBy = sum < 4.9E-324D ? 1.0D : sum;
                double d;
                if (value != null) {
                    if (this.datasetInfo.getMinmaxType() == 2) {
                        d = value.doubleValue() / dividedBy;
                    } else {
                        d = value.doubleValue();
                    }
                    this.min = (this.min < d) ? this.min : d;
                    this.max = (this.max > d) ? this.max : d;
                }
            }
        }
    }

    /**
     * Rebuilds serieses from scratch: for each data block b and series i, it reads block b's array
     * i and converts its first categorySize entries through the value map. With more than one
     * block, serieses holds blocks times series entries, block by block.
     */
    @Override
    public void initDataSeries() {
        this.serieses = new JSONArray();

        ChartDefaultValueMap valueMap = this.model.getValueMap();

        int categorySize = this.model.getCategoryCount();

        int seriesSize = this.model.getSeriesCount();

        this.valueSqlType = this.model.getValueSql();

        int blockSize = this.dataBlock.size();
        for (int b = 0; b < blockSize; b++) {
            JSONArray block = this.dataBlock.getJSONArray(b);

            for (int i = 0; i < seriesSize; i++) {
                Chart1DDataSeries ds = new Chart1DDataSeries();

                JSONArray values = block.getJSONArray(i);

                for (int j = 0; j < categorySize; j++) {
                    if (this.valueSqlType == 0) {
                        ds.addValue(valueMap.getValue((JSONObject) values.get(j)));
                    } else {
                        ds.addValue(valueMap.getValueForString((JSONObject) values.get(j)));
                    }
                }
                this.serieses.add(ds);
            }
        }
        // Exactly one of absValues or addArray is filled, depending on the value source.
        if (this.valueSqlType == 0)
            this.absValues = prepareAbsolute();
        else
            this.addArray = prepareRaw();
    }

    /**
     * Sums the absolute "v" values of one category across every entry in serieses; null values add
     * nothing.
     */
    public double getAbsoluteValueSumOfCategory(int categoryIdx) {
        double result = 0.0D;
        for (int i = 0; i < this.serieses.size(); i++) {
            Number value = ((Chart1DDataSeries) this.serieses.get(i)).getValue(categoryIdx).getDouble("v");
            if (value != null) {
                result += Math.abs(value.doubleValue());
            }
        }
        return result;
    }

    /**
     * Without a scroll index, any index within the category count is in range. With one, only
     * indices from its first element up to, but not including, its second are in range, and an
     * array whose length isn't 2 excludes every category.
     */
    private Boolean isInCategoryRange(int categoryIdx) {
        if (this.scrollIndex == null)
            return Boolean.valueOf((categoryIdx >= 0) && (categoryIdx < getCategorySize()));
        if ((this.scrollIndex.length != 2) || (categoryIdx < this.scrollIndex[0]) || (categoryIdx >= this.scrollIndex[1]))
            return Boolean.valueOf(false);
        return Boolean.valueOf(true);
    }

    /**
     * Builds the series-by-category matrices and returns the transformed value matrix, or an empty
     * array when there are no series. calculateAll comes from value type 2, and calculatePercent
     * from any minmax type other than 0; together with the filter's log-scale flag they choose the
     * transformation.
     */
    private JSONArray prepareAbsolute() {

        boolean isLogScale = false;
        // Minmax type 2 replaces the filter with a percent filter, turns log scale off and hands
        // the filter to the model as primary or secondary according to the axis.
        if (this.datasetInfo.getMinmaxType() == 2) {
            this.filter = GraphUtil.constructPercentFilter(this.filter, false);
            this.filter.setLogScale(false);

            if (this.datasetInfo.getAxisInfo() == 0)
                this.model.setPrimFilter(this.filter);
            else {
                this.model.setSecFilter(this.filter);
            }

        }

        // The filter is initialised before its log-scale flag is read, so the flag reflects the
        // initialised state.
        if (this.filter != null) {
            this.filter.init();
            isLogScale = this.filter.isLogScale();
        }

        boolean calculateAll = this.datasetInfo.getValueType() == 2;

        boolean calculatePercent = !(this.datasetInfo.getMinmaxType() == 0);

        int categorySize = getCategorySize();
        int seriesSize = getSeriesSize();

        JSONArray numberArray = new JSONArray();
        JSONArray cProps = new JSONArray();
        JSONArray rType = new JSONArray();
        JSONArray gPArray = new JSONArray();

        if (seriesSize > 0) {
            for (int i = 0; i < seriesSize; i++) {
                Chart1DDataSeries ds = (Chart1DDataSeries) this.serieses.get(i);

                JSONArray seriesArray = new JSONArray();
                JSONArray seriesCProps = new JSONArray();
                JSONArray seriesRType = new JSONArray();
                JSONArray seriesGP = new JSONArray();

                for (int j = 0; j < categorySize; j++) {
                    JSONObject obj = ds.getValue(j);
                    seriesArray.add(j, obj.get("v"));
                    seriesCProps.add(j, obj.get("cProps"));
                    seriesRType.add(j, obj.get("rType"));
                    seriesGP.add(j, obj.get("gP"));
                }
                numberArray.add(i, seriesArray);
                cProps.add(i, seriesCProps);
                rType.add(i, seriesRType);
                gPArray.add(i, seriesGP);
            }

            this.cPropsValues = cProps;
            this.rTypeValues = rType;
            this.gpValues = gPArray;
            this.numericValues = numberArray;
            // Log branches drop non-positive values before taking logarithms, since those have
            // none. Stacked log branches accumulate the remaining values and then blank the
            // dropped positions again, so no stacked point appears where the original value was
            // not positive.
            if (isLogScale)
                if (calculateAll) {
                    if (calculatePercent) {
                        JSONArray replacedPos = new JSONArray();
                        for (int i = 0; i < seriesSize; i++) {
                            JSONArray dummyRepalcePosRow = new JSONArray();
                            for (int k = 0; k < categorySize; k++) {
                                Boolean dummyRepalcePosElement = Boolean.valueOf(false);
                                dummyRepalcePosRow.set(k, dummyRepalcePosElement);
                            }
                            replacedPos.set(i, dummyRepalcePosRow);
                        }
                        numberArray = nullifyNonPositiveAndMark(numberArray, replacedPos);
                        numberArray = accumulate(numberArray);
                        numberArray = applyLog10(numberArray);
                        numberArray = nullifyMarked(numberArray, replacedPos);

                        numberArray = reassignNonNull(numberArray);
                    } else {
                        numberArray = nullifyNonPositive(numberArray);
                        numberArray = applyLog10(numberArray);
                        numberArray = reassignNonNull(numberArray);
                    }
                } else if (calculatePercent) {
                    JSONArray replacedPos = new JSONArray();
                    for (int i = 0; i < seriesSize; i++) {
                        JSONArray dummyRepalcePosRow = new JSONArray();
                        for (int k = 0; k < categorySize; k++) {
                            Boolean dummyRepalcePosElement = Boolean.valueOf(false);
                            dummyRepalcePosRow.set(k, dummyRepalcePosElement);
                        }
                        replacedPos.set(i, dummyRepalcePosRow);
                    }
                    numberArray = nullifyNonPositiveAndMark(numberArray, replacedPos);
                    numberArray = accumulate(numberArray);
                    numberArray = applyLog10(numberArray);
                    numberArray = nullifyMarked(numberArray, replacedPos);
                } else {
                    numberArray = nullifyNonPositive(numberArray);
                    numberArray = applyLog10(numberArray);
                }
            else if (calculateAll) {
                numberArray = reassignNonNull(numberArray);
                if (calculatePercent)
                    numberArray = accumulate(numberArray);
            } else if (calculatePercent) {
                JSONArray numberArray1 = new JSONArray();
                JSONArray cPropsArray1 = new JSONArray();
                JSONArray rTypeArray1 = new JSONArray();
                for (int i = 0; i < seriesSize; i++) {
                    JSONArray cur_array = new JSONArray();
                    JSONArray cur_array1 = new JSONArray();
                    JSONArray cur_array2 = new JSONArray();
                    for (int k = 0; k < categorySize; k++) {
                        cur_array.add(k, Integer.valueOf(0));
                        cur_array1.add(k, Integer.valueOf(0));
                        cur_array2.add(k, Boolean.valueOf(false));
                    }
                    numberArray1.add(i, cur_array);
                    cPropsArray1.add(i, cur_array1);
                    rTypeArray1.add(i, cur_array2);
                }
                markNegatives(numberArray, numberArray1, cPropsArray1, rTypeArray1);
                numberArray = accumulate(numberArray1);
                cPropsArray1 = accumulate(cPropsArray1);
                numberArray = nullifyMarked(numberArray, rTypeArray1);
                numberArray = fillMissing(numberArray, cPropsArray1, rTypeArray1);
            }
        }

        return numberArray;
    }

    /**
     * Fills each cell that is null and marked with the value at the same place in cPropsArray;
     * unmarked cells and cells already holding a number are left alone. All three matrices must
     * share the shape of rTypeArray.
     */
    private JSONArray fillMissing(JSONArray numberArray, JSONArray cPropsArray, JSONArray rTypeArray) {
        int numRows = rTypeArray.length();
        int numCols = rTypeArray.getJSONArray(0).length();
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                Float currentNumber = numberArray.getJSONArray(i).getFloat(j);
                Boolean nullify = rTypeArray.getJSONArray(i).getBoolean(j);

                if ((currentNumber == null) && (nullify))
                    numberArray.getJSONArray(i).set(j, cPropsArray.getJSONArray(i).getFloat(j));
            }
        }
        return numberArray;
    }

    // Splits the values into non-negative and negative parts, flagging the negative positions
    private void markNegatives(JSONArray numberArray, JSONArray positives, JSONArray negatives, JSONArray negativeMarks) {
        // positives and negatives must be pre-filled with zeros and negativeMarks with false,
        // since each non-null cell writes only one of them; null cells leave all three untouched.
        int numRows = numberArray.length();
        int numCols = numberArray.getJSONArray(0).length();
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                Number n = numberArray.getJSONArray(i).getFloat(j);
                if (n != null)
                    if (n.doubleValue() < 0.0D) {
                        negatives.getJSONArray(i).set(j, n);
                        negativeMarks.getJSONArray(i).set(j, true);
                    } else {
                        positives.getJSONArray(i).set(j, n);
                    }
            }
        }
    }

    /**
     * Writes every non-null cell back as the Float returned by getFloat, so later readers see that
     * form; nulls stay null.
     */
    private JSONArray reassignNonNull(JSONArray numberArray) {
        int numRows = numberArray.length();
        int numCols = numberArray.getJSONArray(0).length();
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                Float currentNumber = numberArray.getJSONArray(i).getFloat(j);
                if (currentNumber != null)
                    numberArray.getJSONArray(i).set(j, currentNumber);
            }
        }
        return numberArray;
    }

    /**
     * Sets to null each cell whose flag in replacedPos is true. Both matrices must have the same
     * shape, and like the other helpers this takes the column count from row 0, which must exist.
     */
    private JSONArray nullifyMarked(JSONArray numberArray, JSONArray replacedPos) {
        int numRows = numberArray.length();
        int numCols = numberArray.getJSONArray(0).length();
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                Boolean nullify = replacedPos.getJSONArray(i).getBoolean(j);
                if (nullify)
                    numberArray.getJSONArray(i).set(j, null);
            }
        }
        return numberArray;
    }

    /**
     * Replaces each non-null cell with the log10 helper's result as a double; callers remove
     * non-positive values first.
     */
    private JSONArray applyLog10(JSONArray numberArray) {
        int numRows = numberArray.length();
        int numCols = numberArray.getJSONArray(0).length();
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                Float currentNumber = numberArray.getJSONArray(i).getFloat(j);
                if (currentNumber != null)
                    numberArray.getJSONArray(i).set(j, log10(currentNumber).doubleValue());
            }
        }
        return numberArray;
    }

    /**
     * Stacks down each column: walking the series of one category, each non-null value becomes
     * itself plus the running total, and a null after the first value takes the total unchanged.
     * Nulls before the first value stay null; for example, a column of null, 2, null, 3 becomes
     * null, 2, 2, 5. Values pass through float precision when read.
     */
    private JSONArray accumulate(JSONArray numberArray) {
        int numRows = numberArray.length();
        int numCols = numberArray.getJSONArray(0).length();
        Number lastColumnNumber = Double.valueOf(0.0D);
        for (int j = 0; j < numCols; j++) {

            // The running total restarts for each category.
            lastColumnNumber = null;

            for (int i = 0; i < numRows; i++) {
                Number currentNumber = numberArray.getJSONArray(i).getFloat(j);
                if (lastColumnNumber != null) {
                    if (currentNumber != null) {
                        numberArray.getJSONArray(i).set(j, Double.valueOf(currentNumber.doubleValue() + lastColumnNumber.doubleValue()));
                        lastColumnNumber = numberArray.getJSONArray(i).getFloat(j);
                    } else {
                        numberArray.getJSONArray(i).set(j, Double.valueOf(lastColumnNumber.doubleValue()));
                    }
                } else {
                    if (currentNumber == null)
                        continue;
                    lastColumnNumber = numberArray.getJSONArray(i).getFloat(j);
                }
            }
        }

        return numberArray;
    }

    /**
     * Like nullifyNonPositive, but it also sets the flag in replacedPos for each cell it nulls, so
     * those positions can be nulled again after accumulation has filled them with running totals.
     */
    private JSONArray nullifyNonPositiveAndMark(JSONArray numberArray, JSONArray replacedPos) {
        int numRows = numberArray.length();
        int numCols = numberArray.getJSONArray(0).length();
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                Number currentNumber = numberArray.getJSONArray(i).getFloat(j);
                if ((currentNumber != null) && (currentNumber.doubleValue() <= 0.0D)) {
                    numberArray.getJSONArray(i).set(j, null);
                    replacedPos.getJSONArray(i).set(j, true);
                }
            }
        }

        return numberArray;
    }

    /**
     * Sets zero and negative cells to null and keeps nulls and positive values.
     */
    private JSONArray nullifyNonPositive(JSONArray numberArray) {
        int numRows = numberArray.length();
        int numCols = numberArray.getJSONArray(0).length();
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                Number currentNumber = numberArray.getJSONArray(i).getFloat(j);
                if ((currentNumber != null) && (currentNumber.doubleValue() <= 0.0D)) {
                    numberArray.getJSONArray(i).set(j, null);
                }
            }
        }
        return numberArray;
    }

    /**
     * Builds the same matrices as prepareAbsolute without any transformation and returns the "v"
     * matrix. numericValues is not assigned here, and with no series the other matrix fields keep
     * their earlier values.
     */
    private JSONArray prepareRaw() {
        int categorySize = getCategorySize();
        int seriesSize = getSeriesSize();

        JSONArray numberArray = new JSONArray();
        JSONArray cProps = new JSONArray();
        JSONArray rType = new JSONArray();
        JSONArray gPArray = new JSONArray();

        if (seriesSize > 0) {
            for (int i = 0; i < seriesSize; i++) {
                Chart1DDataSeries ds = (Chart1DDataSeries) this.serieses.get(i);

                JSONArray seriesArray = new JSONArray();
                JSONArray seriesCProps = new JSONArray();
                JSONArray seriesRType = new JSONArray();
                JSONArray seriesGP = new JSONArray();

                for (int j = 0; j < categorySize; j++) {
                    JSONObject obj = ds.getValue(j);
                    seriesArray.add(j, obj.get("v"));
                    seriesCProps.add(j, obj.get("cProps"));
                    seriesRType.add(j, obj.get("rType"));
                    seriesGP.add(j, obj.get("gP"));
                }
                numberArray.add(i, seriesArray);
                cProps.add(i, seriesCProps);
                rType.add(i, seriesRType);
                gPArray.add(i, seriesGP);
            }
            this.cPropsValues = cProps;
            this.rTypeValues = rType;
            this.gpValues = gPArray;
        }
        return numberArray;
    }

    /**
     * Takes effect on the next calculateMinMax call; the array reference is stored as given.
     */
    public void setScrollIndex(int[] scrollIndex) {
        this.scrollIndex = scrollIndex;
    }
}
