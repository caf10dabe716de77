// Links src/main/res with every AAR's res by Debian's aapt (v1) into target/resources.ap_, the
// resource package Robolectric loads, and writes R for the app and for each library package.
// aapt v1 predates some constructs of newer AARs; their extracted res is rewritten to the older form.
def target = new File(project.build.directory)
def aapt = project.properties.getProperty('aapt')
def framework = project.properties.getProperty('framework.res')
def aars = project.properties.getProperty('android.aars').split(File.pathSeparator).collect { new File(it) }
def withRes = aars.findAll { new File(it, 'res').list()?.length }

def run = { List cmd ->
    def p = cmd.collect { it.toString() }.execute()
    def out = new StringBuffer(), err = new StringBuffer()
    p.waitForProcessOutput(out, err)
    if (p.exitValue() != 0) throw new RuntimeException("${cmd.join(' ')}\n${out}\n${err}")
    out.toString()
}

// 1. Rewrite each AAR's res into target/aar-res (once).
def resRoot = new File(target, 'aar-res')
def macros = [:]
withRes.each { aar ->
    new File(aar, 'res').eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values'))
            (f.text =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
    }
}
def rewritten = withRes.collect { aar ->
    def out = new File(resRoot, aar.name)
    if (!out.exists()) {
        def src = new File(aar, 'res')
        src.eachFileRecurse { f ->
            if (f.directory) return
            def dest = new File(out, src.toPath().relativize(f.toPath()).toString())
            dest.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { dest.bytes = f.bytes; return }
            def text = f.getText('UTF-8')
            text = text.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, name -> macros[name] ?: all }
            if (f.parentFile.name.startsWith('values')) {
                text = text.replaceAll(/(?s)<macro name="[^"]+">.*?<\/macro>/, '')
                text = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                text = text.replaceAll(/<id name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
                text = text.replaceAll(/<attr\b[^>]*name="android:[^"]+"[^>]*>/) { tag -> tag.replaceAll(/\s+format="[^"]*"/, '') }
                text = text.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" name="$1" format="fraction">$2</item>')
            } else {
                text = text.replaceAll(/"@id\//, '"@+id/')
            }
            dest.setText(text, 'UTF-8')
        }
    }
    out
}

// 2. Names of API 30+ that the AARs use and API 29's framework-res lacks: a supplement package
//    holds them at their real ids, read from android-all's android.R.
def androidAll = project.artifacts.find { it.artifactId == 'android-all' }.file
def supplement = new File(target, 'framework-supplement.apk')
if (!supplement.exists()) {
    def dump = run([aapt, 'dump', 'resources', framework])
    def known = (dump =~ /android:(\w+)\/(\w+):/).collect { "${it[1]}/${it[2]}" } as Set
    def used = [] as Set
    rewritten.each { dir ->
        dir.eachFileRecurse { f ->
            if (!f.name.endsWith('.xml')) return
            def t = f.getText('UTF-8')
            (t =~ /android:(\w+)\s*=/).each { used << "attr/${it[1]}" }
            (t =~ /name="android:(\w+)"/).each { used << "attr/${it[1]}" }
            (t =~ /\?android:(?:attr\/)?(\w+)/).each { used << "attr/${it[1]}" }
            (t =~ /@android:(\w+)\/(\w+)/).each { used << "${it[1]}/${it[2]}" }
        }
    }
    def loader = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null)
    def missing = (used - known).findResults { used1 ->
        def (type, name) = used1.split('/') as List
        try {
            def id = loader.loadClass("android.R\$${type}").getField(name).getInt(null)
            [type, name, id]
        } catch (Throwable ignored) { null }
    }
    def dir = new File(target, 'framework-supplement')
    new File(dir, 'res/values').mkdirs()
    new File(dir, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
    def values = missing.collect { m ->
        def (type, name, id) = m
        switch (type) {
            case 'attr': return "<attr name=\"${name}\"/>"
            case 'color': return "<color name=\"${name}\">#ff000000</color>"
            case 'dimen': return "<dimen name=\"${name}\">0dp</dimen>"
            case 'string': return "<string name=\"${name}\"></string>"
            case 'style': return "<style name=\"${name}\"/>"
            default: return "<item type=\"${type}\" name=\"${name}\">#ff000000</item>"
        }
    }
    def publics = missing.collect { m -> def (type, name, id) = m; "<public type=\"${type}\" name=\"${name}\" id=\"0x${Integer.toHexString(id)}\"/>" }
    new File(dir, 'res/values/values.xml').text = "<resources>\n${values.join('\n')}\n</resources>\n"
    new File(dir, 'res/values/public.xml').text = "<resources>\n${publics.join('\n')}\n</resources>\n"
    run([aapt, 'package', '-f', '-x', '-M', new File(dir, 'AndroidManifest.xml'), '-I', framework,
         '-S', new File(dir, 'res'), '-F', supplement])
    log.info("Framework supplement: ${missing.collect { it[0] + '/' + it[1] }}")
}

// 3. Link.
def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def gen = new File(target, 'generated-sources/r')
gen.deleteDir(); gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def targetSdk = (manifest.text =~ /targetSdkVersion="(\d+)"/).with { it.find() ? it.group(1) : '30' }
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--min-sdk-version', '21',
           '--target-sdk-version', targetSdk, '-M', manifest, '-I', framework, '-I', supplement]
def res = new File(project.basedir, 'src/main/res')
if (res.directory) cmd += ['-S', res]
rewritten.each { cmd += ['-S', it] }
def assets = new File(project.basedir, 'src/main/assets')
if (assets.directory) cmd += ['-A', assets]
cmd += ['-J', gen, '-F', apk]
run(cmd)

// 4. R for each library package: only the symbols of its R.txt, with the app's values.
//    androidx.cardview's R is checked in with its ids (kept by res/values/public.xml).
def appR = new File(gen, 'eu/tordario/prolepsis/R.java')
def values = [:]
def type = null
appR.text.eachLine { line ->
    def m = line =~ /public static final class (\w+)/
    if (m.find()) { type = m.group(1); return }
}
(appR.text =~ /(?s)public static final class (\w+) \{(.*?)\n    \}/).each { all, t, body ->
    (body =~ /(?s)public static final (int(?:\[\])?) (\w+)\s*=\s*(\{.*?\}|[^;]+);/).each { a, kind, name, value ->
        values["${t}/${name}"] = value.replaceAll(/\s+/, ' ')
    }
}
def packages = [:]
withRes.each { aar ->
    def rtxt = new File(aar, 'R.txt')
    def pkg = (new File(aar, 'AndroidManifest.xml').text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
    if (!pkg || !rtxt.exists() || pkg == 'androidx.cardview' || pkg == 'eu.tordario.prolepsis') return
    rtxt.eachLine { l ->
        def p = l.split(' ', 4)
        if (p.length == 4) packages.computeIfAbsent(pkg) { new TreeMap() }.computeIfAbsent(p[1]) { new TreeMap() }[p[2]] = p[0]
    }
}
packages.each { pkg, types ->
    def sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    types.each { t, names ->
        sb << "  public static final class ${t} {\n"
        names.each { name, kind ->
            def v = values["${t}/${name}"]
            if (v != null) sb << "    public static final ${kind} ${name} = ${v};\n"
        }
        sb << "  }\n"
    }
    sb << "}\n"
    def f = new File(gen, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = sb.toString()
}
project.addCompileSourceRoot(gen.absolutePath)

// 5. What Robolectric reads to find the resources and the manifest.
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_resource_apk=${apk.absolutePath}\nandroid_merged_manifest=${manifest.absolutePath}\nandroid_custom_package=eu.tordario.prolepsis\n"
log.info("Resources linked: ${apk}, R for ${packages.size()} library packages")
