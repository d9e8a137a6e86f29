/*
 * Collects the UI strings a class's bytecode refers to: string constants listed in the nested
 * classes of OptionKeys, and values of static String fields picked by @UiReference annotations.
 * findReferences runs a fresh finder for the class and for each of its superclasses, merges their
 * strings and caches the result by class name. Each finder scans declared methods and constructors
 * with Javassist and follows calls into com.prirevik classes, inner classes the code constructs,
 * and implementations of called interfaces found by the Reflections scanner. Rounds repeat until
 * nothing new turns up, while seenMembers and ancestorStack keep a body from being rescanned in a
 * class context it has already been scanned in.
 */
package com.prirevik.uiref;

import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.flags.OptionKeys;

import javassist.bytecode.MethodInfo;
import javassist.bytecode.BadBytecode;
import javassist.bytecode.CodeAttribute;
import javassist.bytecode.CodeIterator;
import javassist.bytecode.ConstPool;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtField;
import javassist.CtMethod;
import javassist.LoaderClassPath;
import javassist.NotFoundException;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Pattern;

/**
 * Finds @UiReference specifications and known UI string constants referenced from
 * the bytecode of a class, the calls it makes and its superclasses.
 */
public class UiReferenceFinder
{
    // Scanner over the com.prirevik package, used to find implementations of interfaces.
    private static org.reflections.Reflections classScanner;
    /**
     * Javassist pool over this class's loader, set up by initClassMetadata before any lookup.
     */
    private static javassist.ClassPool classPool;

    // Cache so that I'm not constantly re-finding class references
    private static final Map<String, ClassRefs> cache = new HashMap<String, ClassRefs>();

    // String values collected from rootClass at startup
    private static Set<String> uiClassNames = new HashSet<String>();
    
    private static Class<?> rootClass;
	
    /**
     * Runs once when the class loads, filling classPool, uiClassNames and classScanner from
     * OptionKeys; a NotFoundException is printed and not rethrown.
     */
    static
    {
      rootClass = OptionKeys.class;
      
      try
      {
        initClassMetadata();
      }
      catch (NotFoundException e1)
      {
        e1.printStackTrace();
      }
    }

    /**
     * Finds the UI references of a class and its superclasses, cached by class name.
     */
    public static ClassRefs findReferences(String frontEndClassName, boolean followCalls)
    {
        // The cache key is the class name alone, and a hit returns the same ClassRefs object, so
        // every caller shares its set.
        ClassRefs refs = cache.get(frontEndClassName);
        if (refs == null)
        {
            refs = new ClassRefs();            
            try
            {
                new UiReferenceFinder(followCalls).collectClass(refs, frontEndClassName);
                // Each superclass gets its own finder, so state such as visited and seenMembers
                // does not carry across levels; only the found strings are merged. The walk ends
                // at a class whose superName stays null.
                String parentClass = refs.superName;
                while (parentClass != null)
                {
                    ClassRefs prefs = new ClassRefs();
                    new UiReferenceFinder(followCalls).collectClass(prefs, parentClass);
                    refs.referencedNames.addAll(prefs.getReferencedNames());
                    parentClass = prefs.superName;
                }
            }
            catch (NotFoundException ex)
            {
                ex.printStackTrace();
                throw new RuntimeException("Problem finding UI references for class " + frontEndClassName, ex);
            }
            catch (BadBytecode gex)
            { 
               throw new RuntimeException("Problem finding UI references for class " + frontEndClassName, gex);
            }
            // Stored only after the whole chain succeeded, so after an exception a later call
            // tries again.
            cache.put(frontEndClassName, refs);
        }
        return refs;
    }

    /**
     * Finds the UI references of a class and its superclasses, cached by class name.
     */
    public static ClassRefs findReferencesForClass(Class<?> frontEndClass, boolean followCalls)
    {
        return findReferences(frontEndClass.getName(), followCalls);
    }

    /**
     * Class passed to collectClass; visitInvoke skips its BaseScreen check for this class.
     */
    private String currentClassName;
    /**
     * For each scanned body, the classes it has been scanned as: its declaring class plus context
     * classes that extend it. A body is scanned again only when a new such class joins this set.
     */
    private Map<MethodInfo, Set<CtClass>> seenMembers = new HashMap<MethodInfo, Set<CtClass>>();
    /**
     * Points at the caller's ClassRefs set once collectClass starts, so the scans add to it
     * directly.
     */
    private Set<String> found = new HashSet<String>();
    /**
     * Owners of calls that visitInvoke followed; an interface call into an implementation is
     * followed only once that class is in here.
     */
    private Set<String> visited = new HashSet<String>();
    /**
     * Classes whose constructors the scanned code calls and whose names contain the calling class
     * name followed by $.
     */
    private Set<String> innerClassNames = new HashSet<String>();
    private Set<String> completedInners = new HashSet<String>();
    /**
     * Stack of class contexts. The top context holds the classes whose members are
     * being scanned; a new empty context is pushed while following a call through a
     * subclass or an interface implementation.
     */
    private Stack<Stack<CtClass>> ancestorStack = new Stack<Stack<CtClass>>();

    /**
     * Calls to every implementation of every called interface, queued during scans and drained by
     * the rounds in collectClass.
     */
    private Set<MemberRef> interfaceCalls = new HashSet<MemberRef>();
    /**
     * Interface calls already followed, so each MemberRef is followed at most once per finder.
     */
    private Set<MemberRef> processedCalls = new HashSet<MemberRef>();

    // Calls are always followed; the constructor argument is not used
    private boolean followCalls = true;

    private UiReferenceFinder(boolean followCalls)
    {
    }

    /**
     * Scans the top class, then runs rounds over inner classes and queued interface calls;
     * findReferences uses each finder for exactly one such call.
     */
    private void collectClass(ClassRefs classRefs, String topClassName) throws BadBytecode, NotFoundException
    {
        currentClassName = topClassName;
        // Base context for the top class, left on the stack for the whole collection.
        ancestorStack.push(new Stack<CtClass>());
        // Make a reference to our references -- this is a persistent object
        // Visit methods will add new members as they are found
        found = classRefs.referencedNames;
        // Throws NotFoundException when the class is not on the pool's path; findReferences wraps
        // it in a RuntimeException.
        CtClass cls = classPool.get(topClassName);
        collectMembers(cls);

        // the top class does not count as visited for the interface calls below
        visited.remove(topClassName);
        if (followCalls)
        {

            // Copy, because scanning an inner class can add to innerClassNames.
            Set<String> todo = new HashSet<String>(innerClassNames);
            boolean followedCall;
            // Repeats until no unscanned inner class remains and no interface call was followed,
            // since following interface calls can discover more.
            do
            {

                followedCall = false;
                for (String innerClassName : todo)
                {
                    if (completedInners.contains(innerClassName)) continue;
                    collectMembers(classPool.get(innerClassName));
                    completedInners.add(innerClassName);
                }


                // Iterates a copy because visitInvoke can add new entries to interfaceCalls.
                for (MemberRef ref : new HashSet<MemberRef>(interfaceCalls))
                {
                    // Follows an interface call only into an implementation already visited, e.g.
                    // one whose constructor the scanned code called; the others stay queued and
                    // are checked again next round.
                    if (!visited.contains(ref.owner)
                            || processedCalls.contains(ref)) continue;                   

                    // Empty context so the implementation's method is scanned as itself, not
                    // against the caller's subclasses.
                    ancestorStack.push(new Stack<CtClass>());

                    // With viaAncestor true the member is scanned only if the implementation
                    // declares it itself, not when it just inherits it.
                    visitInvoke(ref.owner, ref.name, ref.descriptor, true);

                    ancestorStack.pop();
                    processedCalls.add(ref);
                    followedCall = true;
                }

                // we may have found a new class to explore
                todo.clear();
                for (String innerClassName : innerClassNames)
                {
                    if (completedInners.contains(innerClassName)) continue;
                    todo.add(innerClassName);
                }

            }
            while (!todo.isEmpty() || followedCall);

        }

        // Record the direct superclass; the caller collects it separately.
        // The loop only walks the rest of the hierarchy.
        CtClass superClass = cls.getSuperclass();
        if (superClass != null)
        {
            classRefs.superName = superClass.getName();
            while (superClass != null)
            {
                superClass = superClass.getSuperclass();
            }
        }
    }

    /**
     * Covers declared methods and constructors only; inherited members are scanned in the
     * superclass pass of findReferences.
     */
    private void collectMembers(CtClass cls) throws BadBytecode, NotFoundException
    {
        CtMethod[] mths = cls.getDeclaredMethods();
        for (CtMethod method : mths)
        {
            collectMethod(method);
        }
        CtConstructor[] ctrs = cls.getDeclaredConstructors();
        for (CtConstructor ctr : ctrs)
        {
            collectConstructor(ctr);
        }
    }

    /**
     * True when ancc is a proper superclass of ccc, walking getSuperclass to the root; ccc itself
     * and its interfaces do not count.
     */
    private boolean hasSuperclass(CtClass ccc, CtClass ancc) throws NotFoundException
    {
        CtClass ch = ccc.getSuperclass();
        while (ch != null)
        {
            if (ch.equals(ancc)) return true;
            ch = ch.getSuperclass();
        }
        return false;
    }

    /**
     * Same walk, matching BaseScreen by name; BaseScreen itself returns false.
     */
    private boolean hasUiSuperclass(CtClass ccc) throws NotFoundException
    {
        CtClass ch = ccc.getSuperclass();
        while (ch != null)
        {
            if (ch.getName().equals(BaseScreen.class.getName())) return true;
            ch = ch.getSuperclass();
        }
        return false;
    }

    private void collectConstructor(CtConstructor ctr) throws BadBytecode, NotFoundException
    {
        MethodInfo mths = ctr.getMethodInfo();
        CtClass cls = ctr.getDeclaringClass();
        scanMember(mths, cls);

    }

    private void collectMethod(CtMethod method) throws BadBytecode, NotFoundException
    {
        MethodInfo mths = method.getMethodInfo();
        CtClass cls = method.getDeclaringClass();
        scanMember(mths, cls);
    }

    private void scanMember(MethodInfo mths, CtClass cls) throws BadBytecode, NotFoundException
    {
        Set<CtClass> classCtx = seenMembers.get(mths);
        if (classCtx == null)
        {
            // First visit: records the declaring class plus every class in the current context
            // that extends it.
            classCtx = new HashSet<CtClass>();
            classCtx.add(cls);
            for (CtClass a : ancestorStack.peek())
            {
                if (hasSuperclass(a, cls)) classCtx.add(a);
            }
            seenMembers.put(mths, classCtx);
        }
        else
        {
            if (!followCalls) return;

            // On a later visit the body is scanned again only for a new extending context class;
            // e.g. a method of A, scanned first from A, is scanned once more when reached while a
            // subclass B of A is on the context.
            boolean needsScan = false;
            for (CtClass a : ancestorStack.peek())
            {
                if (hasSuperclass(a, cls) && classCtx.add(a))
                {
                    needsScan = true;
                }
            }
            if (!needsScan) return;
        }

        javassist.bytecode.AnnotationsAttribute ann = (javassist.bytecode.AnnotationsAttribute) mths.getAttribute("RuntimeVisibleAnnotations");
        if (ann != null)
        {
            javassist.bytecode.annotation.Annotation[] anns = ann.getAnnotations();
            for (javassist.bytecode.annotation.Annotation a : anns)
            {

                // A value left out is absent from the class file; its default ("" or Object.class)
                // names no constant, so such a mark adds nothing.
                if (a.getTypeName().equals(UiReference.class.getName())
                        && a.getMemberValue("regex") != null && a.getMemberValue("uiClass") != null)
                {
                    // The code expects the regex text wrapped in one character at each end and the
                    // class text to end in .class, and trims both before looking up the fields.
                    String regexesString = a.getMemberValue("regex").toString();
                    String uiString = a.getMemberValue("uiClass").toString();
                    collectStringConstants(regexesString.substring(1, regexesString.length() - 1),
                                           uiString.substring(0, uiString.lastIndexOf(".class")));
                }
            }
        }

        CodeAttribute c = mths.getCodeAttribute();
        if (c == null) return;

        // Puts cls on the current context while its body is scanned, so the calls it makes see it
        // as an ancestor; it is popped once the scan finishes.
        ancestorStack.peek().push(cls);

        CodeIterator ca = c.iterator();
        // Constant pool indexes in this body refer to the declaring class's pool.
        ConstPool pool = cls.getClassFile().getConstPool();
        while (ca.hasNext())
        {
            int pc = ca.next();
            int op = ca.byteAt(pc);

            switch (op)
            {
                // ldc and ldc_w
                case 18:
                case 19:
                    // ldc carries a one-byte pool index, ldc_w a two-byte one.
                    int idx = op == 18 ? ca.byteAt(pc + 1) : ca.u16bitAt(pc + 1);
                    int t = pool.getTag(idx);
                    // string constants only
                    if (8 == t) addIfKnownUiClass(pool.getStringInfo(idx));
                    break;


                // invokevirtual, invokespecial, invokestatic
                case 182:
                case 183:
                case 184:
                    // Each of these opcodes is followed by a two-byte Methodref index.
                    idx = ca.u16bitAt(pc + 1);
                    String owner = pool.getMethodrefClassName(idx);
                    String mth = pool.getMethodrefName(idx);
                    String desc = pool.getMethodrefType(idx);
                    // keep track of inner classes used in our top class
                    if (owner.contains(cls.getName() + "$") && "<init>".equals(mth))
                    {
                        innerClassNames.add(owner);
                    }
                    // viaAncestor false, so the target is scanned even when the owner only
                    // inherits it.
                    visitInvoke(owner, mth, desc, false);
                    if (followCalls && owner.equals(cls.getName()))
                    {
                        // call on the current class: repeat it for each subclass in the context
                        for (CtClass a : ancestorStack.peek())
                        {
                            // Each extending context class is followed in its own empty context,
                            // and viaAncestor true scans only a method that class declares, so its
                            // override is what gets scanned.
                            if (hasSuperclass(a, cls))
                            {
                                ancestorStack.push(new Stack<CtClass>());
                                visitInvoke(a.getName(), mth, desc, true);
                                ancestorStack.pop();
                            }
                        }
                    }
                    break;


                // invokeinterface
                case 185:
                    idx = ca.u16bitAt(pc + 1);
                    owner = pool.getInterfaceMethodrefClassName(idx);
                    mth = pool.getInterfaceMethodrefName(idx);
                    desc = pool.getInterfaceMethodrefType(idx);
                    if (followCalls)
                    {
                        // Queues every subtype the scanner knows; the rounds in collectClass later
                        // keep only visited ones.
                        List<CtClass> ipls = findSubtypes(owner);
                        for (CtClass ip : ipls)
                        {
                            MemberRef r = new MemberRef();
                            r.owner = ip.getName();
                            r.name = mth;
                            r.descriptor = desc;
                            // Set semantics keep one entry per implementation and signature,
                            // however many call sites name it.
                            interfaceCalls.add(r);
                        }
                    }
                    break;


                // invokedynamic
                case 186:
                    // The operand is read, but invokedynamic call sites add nothing to the
                    // results.
                    idx = ca.u16bitAt(pc + 1);
                    break;


                default:
            }
        }
        ancestorStack.peek().pop();

    }

    /**
     * Adds the value of each String field of the named class whose name fully matches fieldGlob as
     * a regular expression; e.g. TITLE_.* picks TITLE_MAIN but not SUBTITLE_MAIN.
     */
    private void collectStringConstants(String fieldGlob, String fullyQualifiedFieldName)
    {

        Class<?> cls = null;
        int idx = fullyQualifiedFieldName.lastIndexOf(".");
        // Tries the name as given, and on each failure turns the last dot into $ and retries; e.g.
        // a.b.Outer.Inner fails, then a.b.Outer$Inner loads. The loop stops once no dot is left.
        do
        {
            try
            {
                cls = Class.forName(fullyQualifiedFieldName);
                idx = -1;
            }
            catch (ClassNotFoundException e)
            {
                idx = fullyQualifiedFieldName.lastIndexOf(".");
                if (idx > 0) fullyQualifiedFieldName = fullyQualifiedFieldName.substring(0, idx) + "$" + fullyQualifiedFieldName.substring(idx + 1);
            }
        }
        while (idx > 0);
        // No name along the way loaded, so nothing is added.
        if (cls == null)
        {
            return;
        }

        Field[] fields = cls.getDeclaredFields();
        for (Field f : fields)
        {
            if (f.getType() != String.class) continue;
            if (!Pattern.matches(fieldGlob, f.getName())) continue;
            try
            {
                // get(null) reads a static field; an instance or inaccessible field throws, and
                // the catch skips it.
                found.add((String) f.get(null));
            }
            catch (Exception e)
            {
                continue;
            }
        }
    }

    /**
     * Records the string only when initClassMetadata listed it among the nested-class constants of
     * OptionKeys.
     */
    private void addIfKnownUiClass(String externalFormClassName)
    {
        if (uiClassNames.contains(externalFormClassName))
        {
            found.add(externalFormClassName);
        }
    }

    private void visitInvoke(String owner, String mth, String desc, boolean viaAncestor) throws BadBytecode, NotFoundException
    {
        // Only classes under com.prirevik are followed.
        if (!owner.startsWith("com.prirevik")) return;

        CtClass cls = classPool.getCtClass(owner);
        // The class being collected is scanned even if it extends BaseScreen; a call into any
        // other BaseScreen subclass stops here.
        if (!owner.equals(currentClassName))
        {
            if (hasUiSuperclass(cls)) return;
        }

        // Recorded before the member lookup, so the owner counts as visited even when the
        // constructor lookup below fails.
        visited.add(owner);

        if (mth.equals("<init>"))
        {
            try
            {

                // Looks the constructor up by its JVM descriptor, e.g. (Ljava/lang/String;)V for
                // one String parameter.
                CtConstructor constructor = cls.getConstructor(desc);
                if (!viaAncestor || constructor.getDeclaringClass().getName().equals(owner)) collectConstructor(constructor);

            }
            catch (NotFoundException e)
            {
                // no constructor with this descriptor; skip it
            }
        }
        else
        {
            // getMethod also finds inherited methods; with viaAncestor true only a method the
            // owner declares is scanned.
            CtMethod method = cls.getMethod(mth, desc);
            if (!viaAncestor || method.getDeclaringClass().getName().equals(owner)) collectMethod(method);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<CtClass> findSubtypes(String owner) throws NotFoundException
    {
        Class<?> ic;
        try
        {
            // Loads the interface by name; a missing class is reported as NotFoundException.
            ic = Class.forName(owner);
        }
        catch (ClassNotFoundException e)
        {
            throw new NotFoundException(owner + " not found", e);
        }
        // The raw cast lets getSubTypesOf take the Class<?> loaded by name.
        @SuppressWarnings("rawtypes")
        Set<Class<? extends T>> impls = classScanner.getSubTypesOf((Class) ic);
        List<CtClass> ipls = new LinkedList<CtClass>();
        for (Class<? extends T> impl : impls)
        {
            // Maps each implementation back to a Javassist class so visitInvoke can look it up
            // later.
            CtClass ccc = classPool.getCtClass(impl.getName());
            ipls.add(ccc);
        }
        return ipls;
    }

    private static void initClassMetadata() throws NotFoundException
    {
        // New pool searching only this class's loader.
        classPool = new javassist.ClassPool();
        classPool.appendClassPath(new LoaderClassPath(UiReferenceFinder.class.getClassLoader()));
        CtClass cc = classPool.get(rootClass.getName());
        // Each field's constant value in each nested class of rootClass becomes a known UI string.
        CtClass[] anc = cc.getNestedClasses();

        for (CtClass sc : anc)
        {
            for (CtField a : sc.getDeclaredFields())
            {
                String annotationClassName = (String) a.getConstantValue();
                uiClassNames.add(annotationClassName);
            }
        }

        // Reflections scanner over the com.prirevik prefix, built with an empty scanner array,
        // used by findSubtypes.
        classScanner = new org.reflections.Reflections("com.prirevik", new org.reflections.scanners.Scanner[0]);
    }
}
