/*
 * Fans a JDT syntax-tree walk out to a list of NodeVisitor callbacks, and lets those callbacks
 * vote on whether the walk descends into each node. The caller passes the list at construction,
 * then hands this visitor to a node's accept method. For each node type overridden here, the
 * library calls the matching visit method before entering that node's children. Each of these
 * methods routes the node through localVisit, and the children are walked only if every callback
 * returns true. Node types with no override keep ASTVisitor's default, so their children are
 * walked without asking the list.
 */
package ralrofen.popup.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.AnnotationTypeDeclaration;
import org.eclipse.jdt.core.dom.AnnotationTypeMemberDeclaration;
import org.eclipse.jdt.core.dom.AnonymousClassDeclaration;
import org.eclipse.jdt.core.dom.ArrayAccess;
import org.eclipse.jdt.core.dom.ArrayCreation;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.AssertStatement;
import org.eclipse.jdt.core.dom.Assignment;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.BlockComment;
import org.eclipse.jdt.core.dom.BooleanLiteral;
import org.eclipse.jdt.core.dom.BreakStatement;
import org.eclipse.jdt.core.dom.CastExpression;
import org.eclipse.jdt.core.dom.CatchClause;
import org.eclipse.jdt.core.dom.CharacterLiteral;
import org.eclipse.jdt.core.dom.ClassInstanceCreation;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ConditionalExpression;
import org.eclipse.jdt.core.dom.ConstructorInvocation;
import org.eclipse.jdt.core.dom.ContinueStatement;
import org.eclipse.jdt.core.dom.DoStatement;
import org.eclipse.jdt.core.dom.EmptyStatement;
import org.eclipse.jdt.core.dom.EnhancedForStatement;
import org.eclipse.jdt.core.dom.EnumConstantDeclaration;
import org.eclipse.jdt.core.dom.EnumDeclaration;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.FieldAccess;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ForStatement;
import org.eclipse.jdt.core.dom.IfStatement;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.InfixExpression;
import org.eclipse.jdt.core.dom.Initializer;
import org.eclipse.jdt.core.dom.InstanceofExpression;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.LabeledStatement;
import org.eclipse.jdt.core.dom.LineComment;
import org.eclipse.jdt.core.dom.MarkerAnnotation;
import org.eclipse.jdt.core.dom.MemberRef;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.MethodRef;
import org.eclipse.jdt.core.dom.MethodRefParameter;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.NullLiteral;
import org.eclipse.jdt.core.dom.NumberLiteral;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.ParenthesizedExpression;
import org.eclipse.jdt.core.dom.PostfixExpression;
import org.eclipse.jdt.core.dom.PrefixExpression;
import org.eclipse.jdt.core.dom.QualifiedType;
import org.eclipse.jdt.core.dom.ReturnStatement;
import org.eclipse.jdt.core.dom.SingleMemberAnnotation;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.SuperConstructorInvocation;
import org.eclipse.jdt.core.dom.SuperFieldAccess;
import org.eclipse.jdt.core.dom.SuperMethodInvocation;
import org.eclipse.jdt.core.dom.SwitchCase;
import org.eclipse.jdt.core.dom.SwitchStatement;
import org.eclipse.jdt.core.dom.SynchronizedStatement;
import org.eclipse.jdt.core.dom.TagElement;
import org.eclipse.jdt.core.dom.TextElement;
import org.eclipse.jdt.core.dom.ThisExpression;
import org.eclipse.jdt.core.dom.ThrowStatement;
import org.eclipse.jdt.core.dom.TryStatement;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclarationStatement;
import org.eclipse.jdt.core.dom.TypeLiteral;
import org.eclipse.jdt.core.dom.TypeParameter;
import org.eclipse.jdt.core.dom.VariableDeclarationExpression;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.VariableDeclarationStatement;
import org.eclipse.jdt.core.dom.WhileStatement;
import org.eclipse.jdt.core.dom.WildcardType;

/**
 * Only the pre-order visit hooks are overridden; endVisit and postVisit keep the library's empty
 * defaults, so callbacks never learn when a node's subtree has been finished.
 */
public class NodeTreeTravor extends ASTVisitor {
	/**
	 * The caller's list is stored by reference, not copied, so callbacks the caller adds or
	 * removes later take part in later walks.
	 */
	private List<NodeVisitor> list;
	public NodeTreeTravor(List<NodeVisitor> list) {
		// A null argument is replaced by an empty list, so localVisit never needs a null check;
		// with no callbacks every visit returns true and the whole tree is walked.
		if (list == null) {
			list = new ArrayList<NodeVisitor>();
		}
		this.list = list;
	}
	
	/**
	 * Callbacks are asked in list order and the first false wins. With callbacks [A, B, C], if B
	 * returns false then A has already run, C is never called for this node, and the walk skips
	 * the node's children. Only an all-true run, or an empty list, returns true.
	 */
	private boolean localVisit(ASTNode node){
		for (NodeVisitor nodeVisitor : list) {
			boolean islocal = nodeVisitor.visit(node);
			if (!islocal) {
				return false;
			}
		}
		return true;
	}
	
	public boolean visit(AnnotationTypeDeclaration node) {
		return localVisit(node);
	}
	public boolean visit(AnnotationTypeMemberDeclaration node) {
		return localVisit(node);
	}
	/**
	 * A false here keeps every callback out of the anonymous class body, including its fields and
	 * methods.
	 */
	public boolean visit(AnonymousClassDeclaration node) {
		return localVisit(node);
	}
	public boolean visit(ArrayAccess node) {
		return localVisit(node);
	}
	public boolean visit(ArrayCreation node) {
		return localVisit(node);
	}
	public boolean visit(ArrayInitializer node) {
		return localVisit(node);
	}
	public boolean visit(ArrayType node) {
		return localVisit(node);
	}
	public boolean visit(AssertStatement node) {
		return localVisit(node);
	}
	public boolean visit(Assignment node) {
		return localVisit(node);
	}
	/**
	 * A false on a Block skips every statement inside it, nested blocks included.
	 */
	public boolean visit(Block node) {
		return localVisit(node);
	}
	/**
	 * The parser keeps block and line comments in the compilation unit's comment list rather than
	 * as tree children, so these are reached only when such a comment node is visited directly.
	 */
	public boolean visit(BlockComment node) {
		return localVisit(node);
	}
	public boolean visit(BooleanLiteral node) {
		return localVisit(node);
	}
	public boolean visit(BreakStatement node) {
		return localVisit(node);
	}
	public boolean visit(CastExpression node) {
		return localVisit(node);
	}
	/**
	 * A false skips the exception parameter and the catch body only; the try body, the other catch
	 * clauses and the finally block are children of TryStatement and are still walked.
	 */
	public boolean visit(CatchClause node) {
		return localVisit(node);
	}
	public boolean visit(CharacterLiteral node) {
		return localVisit(node);
	}
	public boolean visit(ClassInstanceCreation node) {
		return localVisit(node);
	}
	/**
	 * When the walk starts from a compilation unit, this is the first call; a false here means no
	 * other node in the file reaches the callbacks.
	 */
	public boolean visit(CompilationUnit node) {
		return localVisit(node);
	}
	public boolean visit(ConditionalExpression node) {
		return localVisit(node);
	}
	public boolean visit(ConstructorInvocation node) {
		return localVisit(node);
	}
	public boolean visit(ContinueStatement node) {
		return localVisit(node);
	}
	public boolean visit(DoStatement node) {
		return localVisit(node);
	}
	public boolean visit(EmptyStatement node) {
		return localVisit(node);
	}
	public boolean visit(EnhancedForStatement node) {
		return localVisit(node);
	}
	public boolean visit(EnumConstantDeclaration node) {
		return localVisit(node);
	}
	public boolean visit(EnumDeclaration node) {
		return localVisit(node);
	}
	public boolean visit(ExpressionStatement node) {
		return localVisit(node);
	}
	public boolean visit(FieldAccess node) {
		return localVisit(node);
	}
	public boolean visit(FieldDeclaration node) {
		return localVisit(node);
	}
	public boolean visit(ForStatement node) {
		return localVisit(node);
	}
	/**
	 * A false skips the condition and both branches, including any else-if chain nested in the
	 * else branch.
	 */
	public boolean visit(IfStatement node) {
		return localVisit(node);
	}
	public boolean visit(ImportDeclaration node) {
		return localVisit(node);
	}
	public boolean visit(InfixExpression node) {
		return localVisit(node);
	}
	public boolean visit(InstanceofExpression node) {
		return localVisit(node);
	}
	public boolean visit(Initializer node) {
		return localVisit(node);
	}
	/**
	 * ASTVisitor's own version only descends into doc comments when the visitor was built to visit
	 * doc tags. This override replaces that check with the callbacks' vote, so TagElement,
	 * TextElement, MemberRef and MethodRef nodes inside Javadoc are reached whenever every
	 * callback returns true.
	 */
	public boolean visit(Javadoc node) {
		return localVisit(node);
	}
	public boolean visit(LabeledStatement node) {
		return localVisit(node);
	}
	public boolean visit(LineComment node) {
		return localVisit(node);
	}
	public boolean visit(MarkerAnnotation node) {
		return localVisit(node);
	}
	public boolean visit(MemberRef node) {
		return localVisit(node);
	}
	public boolean visit(MemberValuePair node) {
		return localVisit(node);
	}
	public boolean visit(MethodRef node) {
		return localVisit(node);
	}
	public boolean visit(MethodRefParameter node) {
		return localVisit(node);
	}
	/**
	 * Vetoing a method declaration hides its parameters, return type, thrown types and body from
	 * every callback.
	 */
	public boolean visit(MethodDeclaration node) {
		return localVisit(node);
	}
	/**
	 * The receiver and the arguments are children. For a.b(c.d()), a false on the outer call means
	 * the inner c.d() call never reaches the callbacks.
	 */
	public boolean visit(MethodInvocation node) {
		return localVisit(node);
	}
	public boolean visit(NormalAnnotation node) {
		return localVisit(node);
	}
	public boolean visit(NullLiteral node) {
		return localVisit(node);
	}
	public boolean visit(NumberLiteral node) {
		return localVisit(node);
	}
	public boolean visit(PackageDeclaration node) {
		return localVisit(node);
	}
	public boolean visit(ParenthesizedExpression node) {
		return localVisit(node);
	}
	public boolean visit(PostfixExpression node) {
		return localVisit(node);
	}
	public boolean visit(PrefixExpression node) {
		return localVisit(node);
	}
	public boolean visit(QualifiedType node) {
		return localVisit(node);
	}
	public boolean visit(ReturnStatement node) {
		return localVisit(node);
	}
	public boolean visit(SingleMemberAnnotation node) {
		return localVisit(node);
	}
	public boolean visit(SingleVariableDeclaration node) {
		return localVisit(node);
	}
	public boolean visit(SuperConstructorInvocation node) {
		return localVisit(node);
	}
	public boolean visit(SuperFieldAccess node) {
		return localVisit(node);
	}
	public boolean visit(SuperMethodInvocation node) {
		return localVisit(node);
	}
	/**
	 * In a switch statement, case labels are siblings of the statements that follow them, so a
	 * false on a SwitchCase does not skip the statements under that case.
	 */
	public boolean visit(SwitchCase node) {
		return localVisit(node);
	}
	public boolean visit(SwitchStatement node) {
		return localVisit(node);
	}
	public boolean visit(SynchronizedStatement node) {
		return localVisit(node);
	}
	public boolean visit(TagElement node) {
		return localVisit(node);
	}
	public boolean visit(TextElement node) {
		return localVisit(node);
	}
	public boolean visit(ThisExpression node) {
		return localVisit(node);
	}
	public boolean visit(ThrowStatement node) {
		return localVisit(node);
	}
	public boolean visit(TryStatement node) {
		return localVisit(node);
	}
	/**
	 * This covers both classes and interfaces; a false skips their members, including nested
	 * types.
	 */
	public boolean visit(TypeDeclaration node) {
		return localVisit(node);
	}
	public boolean visit(TypeDeclarationStatement node) {
		return localVisit(node);
	}
	public boolean visit(TypeLiteral node) {
		return localVisit(node);
	}
	public boolean visit(TypeParameter node) {
		return localVisit(node);
	}
	public boolean visit(VariableDeclarationExpression node) {
		return localVisit(node);
	}
	public boolean visit(VariableDeclarationStatement node) {
		return localVisit(node);
	}
	/**
	 * Fragments sit under field, variable-statement and variable-expression declarations, so each
	 * fragment is reached only after its parent has passed every callback.
	 */
	public boolean visit(VariableDeclarationFragment node) {
		return localVisit(node);
	}
	public boolean visit(WhileStatement node) {
		return localVisit(node);
	}
	/**
	 * SimpleName, SimpleType, ParameterizedType, PrimitiveType, StringLiteral and LambdaExpression
	 * have no override here, so they never reach the callbacks, while the walk still enters their
	 * children.
	 */
	public boolean visit(WildcardType node) {
		return localVisit(node);
	}
	
}
