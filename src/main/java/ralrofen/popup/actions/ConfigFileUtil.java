/*
 * Stores key=value settings in config.ini under the install location, using configMap as a shared
 * cache. Each read and write first rebuilds the cache from disk. A write then changes one entry
 * and rewrites the whole file from the cache. Read errors are only logged, while write errors
 * throw ApiGenException.
 */
package ralrofen.popup.actions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import ralrofen.model.ApiGenException;
import ralrofen.verification.Util;

/**
 * 配置文件工具类，负责文件读取、写入，以及
 * 配置缓存。所有实现配置的入口，请在此类上实现配置读取、写入。
 * */
public final class ConfigFileUtil {

	/**
	 * 配置文件名
	 * */
	private static final String FILE_NAME = "config.ini";
	
	/**
	 * 配置缓存
	 * */
	public static final Map<String, String> configMap = new HashMap<String, String>();
	
	/**
	 * 读取单个配置项
	 * */
	public static String read(String customName) {
		// The file is reloaded on every call, so the result reflects the file rather than an
		// earlier cache state.
		readAll();
		return configMap.get(customName);
	}
	
	/**
	 * 写入单个配置项
	 * */
	public static void write(String customName, String customContent) {
		// 刷新缓存区的配置项
		readAll();
		configMap.put(customName, customContent);
		
		StringBuilder sb = new StringBuilder();
		// HashMap iteration order is unspecified, so the line order in the rewritten file can
		// differ from the previous file.
		for(Map.Entry<String, String> entry : configMap.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue());
			sb.append(System.getProperty("line.separator", "\n"));
		}
		wirte(sb.toString());
	}
	
	/**
	 * 读取所有配置项到缓存区。
	 * 可以通过，[ConfigFileUtil.configMap]获得。
	 * */
	public static void readAll() {
		// Clearing first drops keys that are no longer in the file. If the file is missing, the
		// cache stays empty.
		configMap.clear();
		
		String installLoc = Util.getInstallLocaiton();
		
		File file = new File(installLoc + File.separator + FILE_NAME);
		
		if(file.exists() && file.isFile()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String configOnline = null;
				
				while((configOnline = reader.readLine()) != null) {
					// Only the first two parts are kept: "a=b=c" stores a→b. "a=" and lines
					// without "=" give one part and are skipped.
					String[] confStr = configOnline.split("=");
					if(confStr.length > 1) {
						String k = confStr[0];
						String v = confStr[1];
						
						configMap.put(k, v);
					}
				}
				
			} catch (Exception e) {
				// On a read error the entries loaded so far remain in the cache.
				Util.errorLog(e);
			} finally {
				if(reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
	
	/**
	 * 写入配置项
	 * */
	private static void wirte(String content) {
		String installLoc = Util.getInstallLocaiton();
		
		try {
			File file = new File(installLoc + File.separator + FILE_NAME);
			if(file.exists()) {
				file.delete();
			}
			file.createNewFile();
			
			PrintWriter pw = new PrintWriter(new FileWriter(file));
			// The content already ends with a line separator, so println adds a blank last line,
			// which readAll skips.
			pw.println(content);
			pw.close();
		} catch (Exception e) {
			Util.errorLog(e);
			throw new ApiGenException("存储配置失败");
		}
		
	}
	
}
