/*
 * Pretty-prints a Java compilation unit with the Eclipse formatter, using Eclipse defaults at Java
 * 1.6 level and one enum constant per line aligned on a column.
 */
package ralrofen.fileformatter;

import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jdt.core.formatter.DefaultCodeFormatterConstants;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.text.edits.TextEdit;

public class Formatter {
  @SuppressWarnings("unchecked")
  static public String format(String source) throws BadLocationException {
              // The settings map is raw, hence the unchecked warning; compliance, target and
              // source are all set to 1.6 so the formatter reads the input as Java 1.6.
              Map options = DefaultCodeFormatterConstants
                      .getEclipseDefaultSettings();
              options.put(JavaCore.COMPILER_COMPLIANCE,
                      JavaCore.VERSION_1_6);
              options.put(JavaCore.COMPILER_CODEGEN_TARGET_PLATFORM,
                      JavaCore.VERSION_1_6);
              options.put(JavaCore.COMPILER_SOURCE,JavaCore.VERSION_1_6);
              // Forced wrapping puts each enum constant on its own line, indented to the column of
              // the first constant.
              options.put(DefaultCodeFormatterConstants.FORMATTER_ALIGNMENT_FOR_ENUM_CONSTANTS
                      , DefaultCodeFormatterConstants.createAlignmentValue(true,
                              DefaultCodeFormatterConstants.WRAP_ONE_PER_LINE,
                              DefaultCodeFormatterConstants.INDENT_ON_COLUMN));
              // The formatter gives no edit for source it cannot parse; that source is returned as is.
              TextEdit edit = ToolFactory.createCodeFormatter(options).format(
                      CodeFormatter.K_COMPILATION_UNIT, source, 0, source.length(), 0, null);
              if (edit == null) {
                  return source;
              }
              // The edit holds offsets into the original text, so it is applied to a Document
              // built from that same string; a BadLocationException from apply is passed to the
              // caller.
              Document document = new Document(source);
              edit.apply(document);
              return document.get();
      }
}
