// Stand-in for the IntelliJ Platform's PsiBuilderImpl: whitespace and comments are hidden from the parser, and
// at a node's edges they go to the enclosing node.
package com.intellij.lang.impl;

import com.intellij.lang.*;
import com.intellij.lexer.Lexer;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.*;

public class PsiBuilderImpl implements PsiBuilder {
  private static final IElementType ERROR_ELEMENT = new IElementType("ERROR_ELEMENT");

  private final ParserDefinition myDefinition;
  private final String myText;
  private final List<IElementType> myTypes = new ArrayList<IElementType>();
  private final List<Integer> myStarts = new ArrayList<Integer>();
  // Each marker stands here once when started and once more when done.
  private final List<StartMarker> myProduction = new ArrayList<StartMarker>();
  private int myCurrent;

  /**
   * IntelliJ's PsiBuilderImpl is handed a project and a lexer; here the lexer comes from the
   * definition with a null project.
   */
  public PsiBuilderImpl(ParserDefinition definition, CharSequence text) {
    myDefinition = definition;
    myText = text.toString();
    Lexer lexer = definition.createLexer(null);
    for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
      myTypes.add(lexer.getTokenType());
      myStarts.add(lexer.getTokenStart());
    }
    myStarts.add(myText.length());
    skipHidden();
  }

  private boolean isHidden(int index) {
    return myDefinition.getWhitespaceTokens().contains(myTypes.get(index)) || myDefinition.getCommentTokens().contains(myTypes.get(index));
  }

  private void skipHidden() {
    while (!eof() && isHidden(myCurrent)) myCurrent++;
  }

  public IElementType getTokenType() {
    return eof() ? null : myTypes.get(myCurrent);
  }

  public String getTokenText() {
    return eof() ? null : myText.substring(myStarts.get(myCurrent), myStarts.get(myCurrent + 1));
  }

  public void advanceLexer() {
    if (eof()) return;
    myCurrent++;
    skipHidden();
  }

  public boolean eof() {
    return myCurrent >= myTypes.size();
  }

  public int getCurrentOffset() {
    return myStarts.get(myCurrent);
  }

  public CharSequence getOriginalText() {
    return myText;
  }

  public Marker mark() {
    StartMarker marker = new StartMarker(myCurrent);
    myProduction.add(marker);
    return marker;
  }

  public void error(String message) {
    mark().error(message);
  }

  public ASTNode getTreeBuilt() {
    Deque<CompositeElement> stack = new ArrayDeque<CompositeElement>();
    int position = 0;
    for (StartMarker marker : myProduction) {
      if (marker.myNode != null) {
        position = addTokens(stack.pop(), position, stack.isEmpty() ? myTypes.size() : marker.myEnd);
        continue;
      }
      marker.myNode = marker.myType == ERROR_ELEMENT ? new ErrorElement() : stack.isEmpty() ? new FileElement(marker.myType) : new CompositeElement(marker.myType);
      if (!stack.isEmpty()) {
        position = addTokens(stack.peek(), position, marker.myStart);
        stack.peek().addChild(marker.myNode, myStarts.get(position));
      }
      stack.push(marker.myNode);
    }
    return myProduction.get(0).myNode;
  }

  private int addTokens(CompositeElement parent, int from, int to) {
    for (int i = from; i < to; i++) {
      String text = myText.substring(myStarts.get(i), myStarts.get(i + 1));
      boolean whitespace = myDefinition.getWhitespaceTokens().contains(myTypes.get(i));
      parent.addChild(whitespace ? new WhiteSpace(myTypes.get(i), text) : new LeafPsiElement(myTypes.get(i), text), myStarts.get(i));
    }
    return Math.max(from, to);
  }

  private class StartMarker implements Marker {
    private final int myStart;
    private int myEnd;
    private IElementType myType;
    private CompositeElement myNode;

    StartMarker(int start) {
      myStart = start;
    }

    public void done(IElementType type) {
      myType = type;
      for (myEnd = myCurrent; myEnd > myStart && isHidden(myEnd - 1); ) myEnd--;
      myProduction.add(this);
    }

    public void drop() {
      myProduction.remove(this);
    }

    public Marker precede() {
      StartMarker marker = new StartMarker(myStart);
      myProduction.add(myProduction.indexOf(this), marker);
      return marker;
    }

    public void rollbackTo() {
      myProduction.subList(myProduction.indexOf(this), myProduction.size()).clear();
      myCurrent = myStart;
    }

    /**
     * The message is dropped here; IntelliJ keeps it as the error element's description.
     */
    public void error(String message) {
      done(ERROR_ELEMENT);
    }
  }

  /**
   * File node and PsiFile are one object here; in IntelliJ, FileElement is the AST node and its
   * PsiFile is a separate object.
   */
  private static class FileElement extends CompositeElement implements PsiFile {
    FileElement(IElementType type) {
      super(type);
    }

    public Language getLanguage() {
      return getElementType().getLanguage();
    }
  }

  private static class ErrorElement extends CompositeElement implements PsiErrorElement {
    ErrorElement() {
      super(ERROR_ELEMENT);
    }
  }

  private static class WhiteSpace extends LeafPsiElement implements PsiWhiteSpace {
    WhiteSpace(IElementType type, String text) {
      super(type, text);
    }
  }
}
