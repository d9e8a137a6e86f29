package com.prirevik.uiref;

import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.flags.OptionKeys;

import e.a.am;
import e.a.g_2;
import e.a.l;
import e.a.m;
import e.a.p;
import e.h;
import e.j;
import e.k;
import e.n;
import e.q;
import e.s;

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
    private static org.b.c_2 classScanner;
    /**
     * Set once in the static initializer; if that fails, later lookups meet a null pool.
     */
    private static e.c_2 classPool;

    // Cache so that I'm not constantly re-finding class references
    private static final Map<String, ClassRefs> cache = new HashMap<String, ClassRefs>();

    // String values collected from rootClass at startup
    private static Set<String> uiClassNames = new HashSet<String>();
    
    private static Class<?> rootClass;
	
    static
    {
      // Must be set before initClassMetadata, which reads its annotations.
      rootClass = OptionKeys.class;
      
      try
      {
        initClassMetadata();
      }
      catch (s e1)
      {
        e1.printStackTrace();
      }
    }

    /**
     * Finds the UI references of a class and its superclasses, cached by class name.
     */
    public static ClassRefs findReferences(String frontEndClassName, boolean followCalls)
    {
        // The cache key ignores followCalls, so the first call's setting decides the cached
        // result.
        ClassRefs refs = cache.get(frontEndClassName);
        if (refs == null)
        {
            refs = new ClassRefs();            
            try
            {
                // Each class gets a fresh finder so per-walk sets don't carry over between
                // hierarchy levels.
                new UiReferenceFinder(followCalls).collectClass(refs, frontEndClassName);
                String parentClass = refs.superName;
                // Walks up superclasses, merging each one's names into the result set.
                while (parentClass != null)
                {
                    ClassRefs prefs = new ClassRefs();
                    new UiReferenceFinder(followCalls).collectClass(prefs, parentClass);
                    refs.referencedNames.addAll(prefs.getReferencedNames());
                    parentClass = prefs.superName;
                }
            }
            catch (s ex)
            {
                ex.printStackTrace();
                throw new RuntimeException("Problem finding UI references for class " + frontEndClassName, ex);
            }
            catch (g_2 gex)
            { 
               throw new RuntimeException("Problem finding UI references for class " + frontEndClassName, gex);
            }
            // Only successful lookups are cached; a failure throws before this line.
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

    private String currentClassName;
    private Map<am, Set<h>> seenMembers = new HashMap<am, Set<h>>();
    private Set<String> found = new HashSet<String>();
    private Set<String> visited = new HashSet<String>();
    private Set<String> innerClassNames = new HashSet<String>();
    private Set<String> completedInners = new HashSet<String>();
    /**
     * Stack of class contexts. The top context holds the classes whose members are
     * being scanned; a new empty context is pushed while following a call through a
     * subclass or an interface implementation.
     */
    private Stack<Stack<h>> ancestorStack = new Stack<Stack<h>>();

    private Set<MemberRef> interfaceCalls = new HashSet<MemberRef>();
    private Set<MemberRef> processedCalls = new HashSet<MemberRef>();

    // Calls are always followed; the constructor argument is not used
    private boolean followCalls = true;

    /**
     * The argument is ignored; followCalls stays true.
     */
    private UiReferenceFinder(boolean followCalls)
    {
    }

    private void collectClass(ClassRefs classRefs, String topClassName) throws g_2, s
    {
        currentClassName = topClassName;
        // The base context for this walk; scanMember pushes classes onto it while scanning.
        ancestorStack.push(new Stack<h>());
        // Make a reference to our references -- this is a persistent object
        // Visit methods will add new members as they are found
        found = classRefs.referencedNames;
        // found now aliases the caller's set, so every addition lands in the result.
        h cls = classPool.c(topClassName);
        collectMembers(cls);

        // the top class does not count as visited for the interface calls below
        visited.remove(topClassName);
        if (followCalls)
        {

            Set<String> todo = new HashSet<String>(innerClassNames);
            // Repeats until no unscanned inner class remains, since following interface calls can
            // discover more.
            do
            {

                for (String innerClassName : todo)
                {
                    if (completedInners.contains(innerClassName)) continue;
                    collectMembers(classPool.c(innerClassName));
                    completedInners.add(innerClassName);
                }


                // Iterates a copy because visitInvoke can add to interfaceCalls during the loop.
                for (MemberRef ref : new HashSet<MemberRef>(interfaceCalls))
                {
                    if (!visited.contains(ref.owner)
                            || processedCalls.contains(ref)) continue;                   

                    // A fresh context keeps the implementation's scan from being treated as a
                    // subclass of the caller.
                    ancestorStack.push(new Stack<h>());

                    visitInvoke(ref.owner, ref.name, ref.descriptor, true);

                    ancestorStack.pop();
                    processedCalls.add(ref);
                }

                // we may have found a new class to explore
                todo.clear();
                for (String innerClassName : innerClassNames)
                {
                    if (completedInners.contains(innerClassName)) continue;
                    todo.add(innerClassName);
                }

            }
            while (!todo.isEmpty());

        }

        // Record the direct superclass; the caller collects it separately.
        // The loop only walks the rest of the hierarchy.
        h superClass = cls.d();
        if (superClass != null)
        {
            classRefs.superName = superClass.h();
            // This loop only walks to the root and records nothing.
            while (superClass != null)
            {
                superClass = superClass.d();
            }
        }
    }

    private void collectMembers(h cls) throws g_2, s
    {
        n[] mths = cls.n();
        for (n method : mths)
        {
            collectMethod(method);
        }
        j[] ctrs = cls.m();
        for (j ctr : ctrs)
        {
            collectConstructor(ctr);
        }
    }

    /**
     * True only for a strict ancestor; a class is not its own superclass here.
     */
    private boolean hasSuperclass(h ccc, h ancc) throws s
    {
        h ch = ccc.d();
        while (ch != null)
        {
            if (ch.equals(ancc)) return true;
            ch = ch.d();
        }
        return false;
    }

    private boolean hasUiSuperclass(h ccc) throws s
    {
        h ch = ccc.d();
        while (ch != null)
        {
            // Compared by name; screens under BaseScreen are skipped by visitInvoke.
            if (ch.h().equals(BaseScreen.class.getName())) return true;
            ch = ch.d();
        }
        return false;
    }

    private void collectConstructor(j ctr) throws g_2, s
    {
        am mths = ctr.z_();
        h cls = ctr.a();
        scanMember(mths, cls);

    }

    private void collectMethod(n method) throws g_2, s
    {
        am mths = method.z_();
        h cls = method.a();
        scanMember(mths, cls);
    }

    private void scanMember(am mths, h cls) throws g_2, s
    {
        // A member is scanned once per class context; rescans happen only when a new subclass in
        // the current context inherits it.
        Set<h> classCtx = seenMembers.get(mths);
        if (classCtx == null)
        {
            classCtx = new HashSet<h>();
            classCtx.add(cls);
            for (h a : ancestorStack.peek())
            {
                if (hasSuperclass(a, cls)) classCtx.add(a);
            }
            seenMembers.put(mths, classCtx);
        }
        else
        {
            // followCalls is always true, so this return never runs.
            if (!followCalls) return;

            boolean needsScan = false;
            for (h a : ancestorStack.peek())
            {
                if (hasSuperclass(a, cls) && classCtx.add(a))
                {
                    needsScan = true;
                }
            }
            if (!needsScan) return;
        }

        e.a.c_2 ann = (e.a.c_2) mths.a("RuntimeVisibleAnnotations");
        if (ann != null)
        {
            e.a.a.a_2[] anns = ann.a();
            for (e.a.a.a_2 a : anns)
            {

                if (a.a().equals(UiReference.class.getName()))
                {
                    String regexesString = a.a("regex").toString();
                    String uiString = a.a("uiClass").toString();
                    // The regex value's first and last characters are cut, and ".class" is cut
                    // from uiClass to leave a class name.
                    collectStringConstants(regexesString.substring(1, regexesString.length() - 1),
                                           uiString.substring(0, uiString.lastIndexOf(".class")));
                }
            }
        }

        l c = mths.g();
        // Abstract and native members have no code to scan.
        if (c == null) return;

        // Pushed so calls from this member can see the class that holds it; popped after the
        // bytecode loop.
        ancestorStack.peek().push(cls);

        m ca = c.e();
        p pool = cls.e().a();
        while (ca.c())
        {
            int pc = ca.d();
            int op = ca.a(pc);

            switch (op)
            {
                // ldc and ldc_w
                case 18:
                case 19:
                    // ldc has a one-byte pool index, ldc_w a two-byte one.
                    int idx = op == 18 ? ca.a(pc + 1) : ca.b(pc + 1);
                    int t = pool.c(idx);
                    // string constants only
                    if (8 == t) addIfKnownUiClass(pool.o(idx));
                    break;


                // invokevirtual, invokespecial, invokestatic
                case 182:
                case 183:
                case 184:
                    idx = ca.b(pc + 1);
                    String owner = pool.e(idx);
                    String mth = pool.f(idx);
                    String desc = pool.g(idx);
                    // keep track of inner classes used in our top class
                    if (owner.contains(cls.h() + "$") && "<init>".equals(mth))
                    {
                        innerClassNames.add(owner);
                    }
                    visitInvoke(owner, mth, desc, false);
                    if (followCalls && owner.equals(cls.h()))
                    {
                        // call on the current class: repeat it for each subclass in the context
                        for (h a : ancestorStack.peek())
                        {
                            // Repeats the call on each subclass in context so overrides there are
                            // scanned too.
                            if (hasSuperclass(a, cls))
                            {
                                ancestorStack.push(new Stack<h>());
                                visitInvoke(a.h(), mth, desc, true);
                                ancestorStack.pop();
                            }
                        }
                    }
                    break;


                // invokeinterface
                case 185:
                    idx = ca.b(pc + 1);
                    owner = pool.h(idx);
                    mth = pool.i(idx);
                    desc = pool.j(idx);
                    if (followCalls)
                    {
                        // Implementations are recorded now and scanned in collectClass once the
                        // owner appears in visited.
                        List<h> ipls = findSubtypes(owner);
                        for (h ip : ipls)
                        {
                            MemberRef r = new MemberRef();
                            r.owner = ip.h();
                            r.name = mth;
                            r.descriptor = desc;
                            interfaceCalls.add(r);
                        }
                    }
                    break;


                // invokedynamic
                case 186:
                    idx = ca.b(pc + 1);
                    // invokedynamic targets are not followed.
                    break;


                default:
            }
        }
        ancestorStack.peek().pop();

    }

    private void collectStringConstants(String fieldGlob, String fullyQualifiedFieldName)
    {

        Class<?> cls = null;
        int idx = fullyQualifiedFieldName.lastIndexOf(".");
        do
        {
            try
            {
                // On failure the last "." becomes "$" and it retries, so "a.B.C" tries "a.B$C",
                // then "a$B$C".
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
        if (cls == null)
        {
            return;
        }

        Field[] fields = cls.getDeclaredFields();
        for (Field f : fields)
        {
            if (f.getType() != String.class) continue;
            // Pattern.matches needs the whole field name to match.
            if (!Pattern.matches(fieldGlob, f.getName())) continue;
            try
            {
                // get(null) works only for static fields; others throw and are skipped.
                found.add((String) f.get(null));
            }
            catch (Exception e)
            {
                continue;
            }
        }
    }

    private void addIfKnownUiClass(String externalFormClassName)
    {
        if (uiClassNames.contains(externalFormClassName))
        {
            found.add(externalFormClassName);
        }
    }

    private void visitInvoke(String owner, String mth, String desc, boolean viaAncestor) throws g_2, s
    {
        // Only classes under com.prirevik are followed.
        if (!owner.startsWith("com.prirevik")) return;

        h cls = classPool.b(owner);
        if (!owner.equals(currentClassName))
        {
            // Other screens are not followed, so their references aren't charged to this one.
            if (hasUiSuperclass(cls)) return;
        }

        visited.add(owner);

        if (mth.equals("<init>"))
        {
            try
            {

                j constructor = cls.a(desc);
                // Through an ancestor, only members declared on the owner itself are scanned, not
                // inherited ones.
                if (!viaAncestor || constructor.a().h().equals(owner)) collectConstructor(constructor);

            }
            catch (s e)
            {
                // no constructor with this descriptor; skip it
            }
        }
        else
        {
            n method = cls.a(mth, desc);
            if (!viaAncestor || method.a().h().equals(owner)) collectMethod(method);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<h> findSubtypes(String owner) throws s
    {
        Class<?> ic;
        try
        {
            // Loads the interface with Class.forName; if absent, the lookup fails with s.
            ic = Class.forName(owner);
        }
        catch (ClassNotFoundException e)
        {
            throw new s(owner + " not found", e);
        }
        @SuppressWarnings("rawtypes")
        Set<Class<? extends T>> impls = classScanner.a((Class) ic);
        List<h> ipls = new LinkedList<h>();
        for (Class<? extends T> impl : impls)
        {
            h ccc = classPool.b(impl.getName());
            ipls.add(ccc);
        }
        return ipls;
    }

    private static void initClassMetadata() throws s
    {
        classPool = new e.c_2();
        classPool.a(new q(UiReferenceFinder.class.getClassLoader()));
        h cc = classPool.c(rootClass.getName());
        h[] anc = cc.j();

        for (h sc : anc)
        {
            for (k a : sc.l())
            {
                // Each annotation value on the root class or its ancestors is taken as a UI class
                // name.
                String annotationClassName = (String) a.c();
                uiClassNames.add(annotationClassName);
            }
        }

        classScanner = new org.b.c_2("com.prirevik", new org.b.b.b_2[0]);
    }
}
