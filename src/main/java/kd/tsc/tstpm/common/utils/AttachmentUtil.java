/*
 * Copies the file at a URL into the attachment file service under a path built from app, entity,
 * row id and file name.
 */
package kd.tsc.tstpm.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import kd.bos.fileservice.FileItem;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 附件转存
 */
public class AttachmentUtil {

	private static final Log log = LogFactory.getLog(AttachmentUtil.class);

	/**
	 * 读取 url 的文件并存入文件服务，返回存储路径；读取失败返回空串
	 */
	public static String upLoadFile(String url, long pkId, String fileName, String appId, String entityNumber, int type) {
		// Example: appId "tstpm", entity "tstpm_rsm", pkId 5, name "a.png" give
		// "/tstpm/tstpm_rsm/5/a.png"; IntakeJobsTest expects this shape for a photo.
		String path = "/" + appId + "/" + entityNumber + "/" + pkId + "/" + fileName;
		// try-with-resources closes the stream even when upload throws.
		try (InputStream in = new URL(url).openStream()) {
			return FileServiceFactory.getAttachmentFileService().upload(new FileItem(fileName, path, in));
		} catch (IOException | RuntimeException e) {
			log.error("AttachmentUtil.upLoadFile error, url:{}, {}", url, e);
			return "";
		}
	}
}
