/*
 * Renders a JavaDefinitionModel to a string through a Velocity template loaded from a folder on
 * disk. init must run before write, because write uses the shared static engine that init builds;
 * calling init again replaces that engine for every later write.
 */
package ralrofen.popup.actions;

import java.io.StringWriter;

import ralrofen.model.JavaDefinitionModel;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;

/**
 * Renders a model through one of the Velocity templates of the folder given to init.
 */
public class VelocityProxy {

	private static VelocityEngine engine;

	public static void init(String templateFolder) throws Exception {
		engine = new VelocityEngine();
		// Template names passed to write are looked up in this folder by the file resource loader.
		engine.setProperty(RuntimeConstants.FILE_RESOURCE_LOADER_PATH, templateFolder);
		engine.setProperty(RuntimeConstants.INPUT_ENCODING, "UTF-8");
		engine.init();
	}

	public static String write(String sysName, JavaDefinitionModel model,
			String templateName) throws Exception {
		VelocityContext context = new VelocityContext();
		context.put("sysName", sysName);
		context.put("model", model);
		StringWriter writer = new StringWriter();
		// The template is read as UTF-8, and it sees the two context entries as $sysName and
		// $model.
		engine.mergeTemplate(templateName, "UTF-8", context, writer);
		return writer.toString();
	}
}
