// Stand-in for the host runtime's build tool (see README): writes one invoker class per @RubyMethod,
// named <Class>$INVOKER$<i or s>$<required>$<optional>$<Java method name> as the populators expect.
package org.jruby.anno;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("org.jruby.anno.RubyMethod")
public class InvokerGenerator extends AbstractProcessor {
    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round) {
        for (Element element : round.getElementsAnnotatedWith(RubyMethod.class)) {
            ExecutableElement method = (ExecutableElement) element;
            TypeElement type = (TypeElement) method.getEnclosingElement();
            boolean isStatic = method.getModifiers().contains(Modifier.STATIC);
            List<String> arguments = new ArrayList<>();
            int required = 0;
            for (VariableElement parameter : method.getParameters()) {
                String parameterType = parameter.asType().toString();
                if (parameterType.equals("org.jruby.runtime.ThreadContext")) {
                    arguments.add("context");
                } else if (parameterType.equals("org.jruby.runtime.Block")) {
                    arguments.add("block");
                } else if (parameterType.endsWith("[]")) {
                    arguments.add("args");
                } else if (isStatic && !arguments.contains("self")) {
                    arguments.add("self");
                } else {
                    arguments.add("args[" + required++ + "]");
                }
            }
            String target = type.getSimpleName().toString();
            String name = target + "$INVOKER$" + (isStatic ? "s" : "i") + "$" + required + "$"
                    + method.getAnnotation(RubyMethod.class).optional() + "$" + method.getSimpleName();
            String pkg = processingEnv.getElementUtils().getPackageOf(type).getQualifiedName().toString();
            String receiver = isStatic ? target : "((" + target + ") self)";
            try (Writer out = processingEnv.getFiler().createSourceFile(pkg + "." + name, type).openWriter()) {
                out.write("package " + pkg + ";\n\n"
                        + "import org.jruby.runtime.builtin.IRubyObject;\n\n"
                        + "public class " + name + " extends org.jruby.internal.runtime.methods.JavaMethod {\n"
                        + "    public " + name + "(org.jruby.RubyModule module, org.jruby.runtime.Visibility visibility) {\n"
                        + "        super(module, visibility);\n    }\n\n"
                        + "    protected IRubyObject invoke(org.jruby.runtime.ThreadContext context, IRubyObject self, "
                        + "IRubyObject[] args, org.jruby.runtime.Block block) {\n"
                        + "        return " + receiver + "." + method.getSimpleName() + "(" + String.join(", ", arguments) + ");\n"
                        + "    }\n}\n");
            } catch (IOException e) {
                processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, e.toString(), element);
            }
        }
        return true;
    }
}
