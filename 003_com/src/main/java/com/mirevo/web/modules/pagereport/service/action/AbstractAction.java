package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.vfs.HostDir;

import java.io.File;

public class AbstractAction extends AbstractAction0 {
	/**
	 * Every action in this module runs with a "pagereport" entry in the process; when absent it is
	 * made as DHTMLSession makes it, a directory under the process's own folder.
	 */
	protected void checkActionEnv() throws WRException{
		super.checkActionEnv();
		if(this.proc.getFile("pagereport") == null)
			new HostDir(this.proc, "pagereport", new File(this.proc.getRealFile(), "pagereport"));
			
	}
}
