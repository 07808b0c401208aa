// Stand-in for the IntelliJ Platform's formatter engine: rewrites the whitespace between leaf blocks, and
// finds the indent of a line typed with Enter.
package com.intellij.formatting;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.ReadOnlyBlockInformationProvider;

import java.util.*;

public class FormatterEngine {
  private final String myText;
  private final CommonCodeStyleSettings mySettings;
  private final Block myRoot;
  private final StringBuilder myResult = new StringBuilder();
  // Columns where the blocks were placed, by their start offsets, and the column of each alignment.
  private final Map<Integer, Integer> myColumns = new HashMap<Integer, Integer>();
  private final Map<Alignment, Integer> myAlignmentColumns = new HashMap<Alignment, Integer>();
  private int myLastEnd;

  private FormatterEngine(FormattingModel model, String text, CommonCodeStyleSettings settings) {
    myRoot = model.getRootBlock();
    myText = text;
    mySettings = settings;
    walk(myRoot, 0, null, null, false);
    myResult.append(text.substring(myLastEnd).contains("\n") ? "\n" : "");
  }

  public static String format(FormattingModel model, String text, CommonCodeStyleSettings settings) {
    return new FormatterEngine(model, text, settings).myResult.toString();
  }

  public static String enter(FormattingModel model, String text, CommonCodeStyleSettings settings, int offset) {
    FormatterEngine engine = new FormatterEngine(model, text, settings);
    Block block = engine.myRoot;
    int indent = 0;
    while (true) {
      List<Block> children = block.getSubBlocks();
      int index = 0;
      while (index < children.size() && children.get(index).getTextRange().getStartOffset() < offset) index++;
      ChildAttributes attributes = block.getChildAttributes(index);
      if (attributes != ChildAttributes.DELEGATE_TO_PREV_CHILD) {
        Integer column = engine.myAlignmentColumns.get(attributes.myAlignment);
        column = column != null ? column : engine.indentOf(attributes.myChildIndent, indent, block);
        return text.substring(0, offset) + "\n" + repeat(' ', column) + text.substring(offset);
      }
      indent = engine.indentOf(children.get(index - 1).getIndent(), indent, block);
      block = children.get(index - 1);
    }
  }

  private static String repeat(char c, int count) {
    return new String(new char[count]).replace('\0', c);
  }

  private boolean isReadOnly(Block block) {
    return myRoot instanceof ReadOnlyBlockInformationProvider && ((ReadOnlyBlockInformationProvider)myRoot).isReadOnly(block);
  }

  private int indentOf(Indent indent, int parentIndent, Block parent) {
    if (indent == null) return parentIndent;
    if (indent.myAbsolute) return 0;
    Integer parentColumn = myColumns.get(parent.getTextRange().getStartOffset());
    int base = indent.myRelativeToDirectParent && parentColumn != null ? parentColumn : parentIndent;
    return base + (indent.myType == Indent.Type.NORMAL ? mySettings.INDENT_SIZE
                   : indent.myType == Indent.Type.CONTINUATION ? mySettings.CONTINUATION_INDENT_SIZE : 0);
  }

  // A leaf that starts a line goes to the sum of the indents on its path, or to its alignment's column.
  private void walk(Block block, int indent, Spacing spacing, Alignment alignment, boolean wrap) {
    if (alignment == null) alignment = block.getAlignment();
    // Only ALWAYS forces a break; nothing wraps at the right margin, which the platform does.
    wrap |= block.getWrap() != null && block.getWrap().myType == WrapType.ALWAYS;
    List<Block> children = block.isLeaf() || isReadOnly(block) ? Collections.<Block>emptyList() : block.getSubBlocks();
    if (children.isEmpty()) place(block, spacing, indent, alignment, wrap);
    for (int i = 0; i < children.size(); i++) {
      Block child = children.get(i);
      int childIndent = indentOf(child.getIndent(), indent, block);
      if (i == 0) walk(child, childIndent, spacing, alignment, wrap);
      else walk(child, childIndent, block.getSpacing(children.get(i - 1), child), null, false);
    }
  }

  private void place(Block leaf, Spacing spacing, int indent, Alignment alignment, boolean wrap) {
    int start = leaf.getTextRange().getStartOffset();
    String whitespace = myText.substring(myLastEnd, start);
    if (isReadOnly(leaf)) {
      myResult.append(whitespace);
    }
    else if (myResult.length() > 0) {
      // Without a spacing, the line breaks and spaces written are kept.
      if (spacing == null) spacing = Spacing.createSpacing(whitespace.length(), whitespace.length(), 0, true, mySettings.KEEP_BLANK_LINES_IN_CODE);
      int lineFeeds = whitespace.length() - whitespace.replace("\n", "").length();
      int lines = Math.max(spacing.myKeepLineBreaks ? Math.min(lineFeeds, spacing.myKeepBlankLines + 1) : 0, spacing.myMinLineFeeds);
      boolean dependent = spacing.myDependentRange != null && myText.substring(spacing.myDependentRange.getStartOffset(), spacing.myDependentRange.getEndOffset()).contains("\n");
      if (wrap || dependent) lines = Math.max(lines, 1);
      int spaces = Math.max(spacing.myMinSpaces, Math.min(spacing.myMaxSpaces, whitespace.length()));
      Integer aligned = myAlignmentColumns.get(alignment);
      myResult.append(lines > 0 ? repeat('\n', lines) + repeat(' ', aligned != null ? aligned : indent) : repeat(' ', spaces));
    }
    int column = myResult.length() - myResult.lastIndexOf("\n") - 1;
    myColumns.put(start, column);
    if (alignment != null && !myAlignmentColumns.containsKey(alignment)) myAlignmentColumns.put(alignment, column);
    myResult.append(myText, start, leaf.getTextRange().getEndOffset());
    myLastEnd = leaf.getTextRange().getEndOffset();
  }
}
