// Maven puts no AAR on a class path: unpack each resolved AAR under target/aars and hand its
// classes.jar (merged with the AAR's libs/*.jar) to the compilers and to surefire in its place.
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def root = new File(project.build.directory, 'aars')
def unpacked = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(root, "${a.groupId}-${a.artifactId}-${a.baseVersion}")
    def jar = new File(dir, 'merged.jar')
    if (!jar.exists()) {
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                def out = new File(dir, e.name)
                if (e.directory) { out.mkdirs(); return }
                out.parentFile.mkdirs()
                out.withOutputStream { os -> os << zip.getInputStream(e) }
            }
        }
        def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
        def seen = [] as Set
        new ZipOutputStream(jar.newOutputStream()).withCloseable { zos ->
            jars.findAll { it.exists() }.each { j ->
                new ZipFile(j).withCloseable { zip ->
                    zip.entries().each { e ->
                        if (e.directory || !seen.add(e.name)) return
                        zos.putNextEntry(new ZipEntry(e.name))
                        zos << zip.getInputStream(e)
                        zos.closeEntry()
                    }
                }
            }
        }
    }
    a.artifactHandler.addedToClasspath = true
    a.file = jar
    unpacked << dir
}
project.properties.setProperty('android.aars', unpacked.collect { it.absolutePath }.join(File.pathSeparator))
log.info("AARs on the class path: ${unpacked.size()}")
