/*
 * Queries the master_titles index for titles that have a missingContent field, optionally narrowed
 * by licensing start date and provider, and walks the results as rows. Callers set the filters,
 * call execute() once to build the search and fetch the first page, then call next() repeatedly;
 * each true return loads one hit into rowData, which the getters read. Further pages of pageSize
 * hits are fetched on demand by moving the built search's from offset.
 */
package com.ericsson.jreport.util;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.ExistsQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.sort.SortOrder;

public class MissingContentRequest {
	private static final Logger LOGGER = Logger.getLogger(MissingContentRequest.class);

	private static final String INDEX_MASTER_TITLES = "master_titles";

	private static final String FIELD_ASSET_NAME = "/PACKAGE/Fields/AssetName";
	private static final String FIELD_ASSET_ID = "/PACKAGE/Fields/Identifier/Id";
	private static final String FIELD_LICENSING_START_DATE = "/PACKAGE/TITLE/Fields/Rights/LicensingWindowStart";
	private static final String FIELD_LICENSING_END_DATE = "/PACKAGE/TITLE/Fields/Rights/LicensingWindowEnd";
	private static final String FIELD_TITLE_BRIEF = "/PACKAGE/TITLE/Fields/Title/DisplayTitle/Value";
	private static final String FIELD_PROVIDER_ID = "/PACKAGE/Fields/ProviderInfo/Identifier/Id";
	private static final String FIELD_PROVIDER_NAME = "/PACKAGE/Fields/ProviderInfo/Name";

	/**
	 * Held weakly so this request does not keep the connection alive; MissingContentRS keeps the
	 * strong reference and closes it.
	 */
	private WeakReference<ElasticSearchConnection> esConnection;
	private DateFormat esDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
	/**
	 * Page size and filters are read by createSearchRequest, so they only take effect if set
	 * before execute().
	 */
	private int pageSize = 100;
	private int pageStart = 0;
	private Date pFromDate;
	private Date pToDate;
	private String pProviderId;
	private SearchRequestBuilder searchRequest;
	private int totalHits;
	private SearchHit[] hits;
	private int currentIndex = 0;
	
	/**
	 * One instance is overwritten field by field on each next(), so the getters reflect the latest
	 * hit.
	 */
	RowData rowData = new RowData();
	
	public MissingContentRequest(ElasticSearchConnection con) {
		esConnection = new WeakReference<ElasticSearchConnection>(con);
	}
	
	public void setPageSize(int size) {
		this.pageSize = size;
	}
	
	public void setFromDate(Date date) {
		this.pFromDate = date;
	}
	
	public void setToDate(Date date) {
		this.pToDate = date;
	}
	
	public void setProviderId(String providerId) {
		this.pProviderId = providerId;
	}
	
	public int getTotalHits() {
		return totalHits;
	}
	
	public void execute() {
		searchRequest = createSearchRequest();
		// Blocks for at most the connection's read timeout; totalHits is narrowed to int and
		// refreshed with every page.
		SearchResponse resp = searchRequest.execute().actionGet(esConnection.get().getReadTimeoutMs());
		this.totalHits = (int) resp.getHits().getTotalHits();
		this.hits = resp.getHits().getHits();
	}
	
	public boolean next() {
		// hits is null before execute() and after the last page, so both cases end iteration.
		if(hits == null) return false;
		if(currentIndex >= hits.length) {
			fetchNextPage();
			// An empty page covers an offset landing exactly on totalHits: with 200 hits and page
			// size 100, offset 200 is not beyond 200, so a third query runs and returns nothing.
			if(hits == null || hits.length == 0) {
				return false;
			}
		}
		SearchHit hit = hits[currentIndex];
		currentIndex++;
		rowData.titleId = hit.getId();
		Map<String, Object> sourceMap = hit.getSourceAsMap();
		rowData.assetName = getValue(sourceMap, FIELD_ASSET_NAME);
		rowData.assetId = getValue(sourceMap, FIELD_ASSET_ID);
		rowData.titleBrief = getValue(sourceMap, FIELD_TITLE_BRIEF);
		rowData.licensingStartDate = getDateValue(sourceMap, FIELD_LICENSING_START_DATE);
		rowData.licensingEndDate = getDateValue(sourceMap, FIELD_LICENSING_END_DATE);
		rowData.providerId = getValue(sourceMap, FIELD_PROVIDER_ID);
		rowData.providerName = getValue(sourceMap, FIELD_PROVIDER_NAME);
		return true;
	}
	
	private Date getDateValue(Map<String, Object> sourceMap, String fieldName) {
		Object field = sourceMap.get(fieldName);
		if(field == null) return null;
		try {
			// Text that does not match yyyy-MM-dd'T'HH:mm:ss.SSS fails to parse and becomes null
			// instead of aborting the row.
			return esDateFormat.parse(getValue(sourceMap, fieldName));
		} catch(Exception ex) {
			return null;
		}
	}
	
	private String getValue(Map<String, Object> sourceMap, String fieldName) {
		Object field = sourceMap.get(fieldName);
		if(field == null) return null;
		try {
			return field.toString();
		} catch(Exception ex) {
			return null;
		}
	}
	
	public String getTitleId() {
		return rowData.titleId;
	}

	public String getAssetName() {
		return rowData.assetName;
	}

	public String getAssetId() {
		return rowData.assetId;
	}

	public String getTitleBrief() {
		return rowData.titleBrief;
	}

	public Date getLicensingStartDate() {
		return rowData.licensingStartDate;
	}

	public Date getLicensingEndDate() {
		return rowData.licensingEndDate;
	}

	public String getProviderId() {
		return rowData.providerId;
	}

	public String getProviderName() {
		return rowData.providerName;
	}

	
	private void fetchNextPage() {
		pageStart += pageSize;
		// With 250 hits and page size 100, pages start at 0, 100 and 200; the next offset 300
		// exceeds 250, so hits is cleared and next() returns false without another query.
		if(pageStart > totalHits) {
			hits = null;
			return;
		} else {
			searchRequest.setFrom(pageStart);
			SearchResponse resp = searchRequest.execute().actionGet(esConnection.get().getReadTimeoutMs());
			this.totalHits = (int) resp.getHits().getTotalHits();
			this.hits = resp.getHits().getHits();
			currentIndex = 0;
		}
	}
	
	private SearchRequestBuilder createSearchRequest() {
		// Titles flagged with missingContent, optionally filtered by licensing start date and provider
		TransportClient esClient = esConnection.get().getTransportClient();
		SearchRequestBuilder searchRequest = esClient.prepareSearch(INDEX_MASTER_TITLES);
		String[] includeFields = new String[]{
			FIELD_ASSET_NAME,
			FIELD_ASSET_ID, 
			FIELD_LICENSING_START_DATE,
			FIELD_LICENSING_END_DATE,
			FIELD_TITLE_BRIEF,
			FIELD_PROVIDER_ID,
			FIELD_PROVIDER_NAME
		};
		// Only these seven fields come back in each hit's source, so a field read in next() must
		// also be listed here.
		searchRequest.setFetchSource(includeFields, null);
		searchRequest.setSize(pageSize);
		searchRequest.addSort(FIELD_LICENSING_START_DATE, SortOrder.ASC);
		QueryBuilder rootFilter = null;
		ExistsQueryBuilder existsFilter = QueryBuilders.existsQuery("missingContent");
		// With no filter set, the exists query alone is the post filter; otherwise it becomes one
		// clause of a bool filter to which each optional clause is added.
		if(pFromDate == null && pToDate == null && pProviderId == null) {
			rootFilter = existsFilter;
		} else {		
			BoolQueryBuilder andFilter = QueryBuilders.boolQuery().filter(existsFilter);
			if(pFromDate != null) {
				andFilter.filter(FilterUtil.createGreaterThanEqualFilter(FIELD_LICENSING_START_DATE, pFromDate));
			}
			if(pToDate != null) {
				// The upper bound is exclusive at midnight of the day after pToDate, so titles
				// starting at any time on the to date are included.
				andFilter.filter(FilterUtil.createLessThanEqualFilter(FIELD_LICENSING_START_DATE, pToDate));
			}
			if(pProviderId != null) {
				// Term queries are not analyzed, so the id must match the stored id exactly.
				andFilter.filter(QueryBuilders.termQuery(FIELD_PROVIDER_ID, pProviderId));
			}
			rootFilter = andFilter;
		}
		searchRequest.setPostFilter(rootFilter);
		return searchRequest;
	}
	
}
