package ralrofen.fileformatter;

import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.DefaultCodeFormatterConstants;

public class Formatter {
  /**
   * getEclipseDefaultSettings returns a raw Map, so the puts below are unchecked.
   */
  @SuppressWarnings("unchecked")
  static public String format(String source) {
              Map options = DefaultCodeFormatterConstants
                      .getEclipseDefaultSettings();
              options.put(JavaCore.COMPILER_COMPLIANCE,
                      JavaCore.VERSION_1_6);
              options.put(JavaCore.COMPILER_CODEGEN_TARGET_PLATFORM,
                      JavaCore.VERSION_1_6);
              options.put(JavaCore.COMPILER_SOURCE,JavaCore.VERSION_1_6);
              // createAlignmentValue takes force-split, wrap style and indent style; true forces
              // enum constants to wrap even when they would fit.
              options.put(DefaultCodeFormatterConstants.FORMATTER_ALIGNMENT_FOR_ENUM_CONSTANTS
                      , DefaultCodeFormatterConstants.createAlignmentValue(true, 3, 1));
              // the formatter is created but not applied; no formatted text is produced
              ToolFactory.createCodeFormatter(options);
              return null;
      }
}
