#!/usr/bin/env python3
"""Finds the largest set of src/main/java files that compiles, by dropping the files javac
reports errors in until none are left, then writes the rest into pom.xml's list.
Usage: python3 .ci/compiling-set.py [repo] [--keep]   (--keep: start from the pom's current list, else from none)
Runs `mvn generate-sources process-sources` first (R.java, AAR classes)."""
import os,re,subprocess,sys,glob
args=[a for a in sys.argv[1:] if not a.startswith('--')]
repo=os.path.abspath(args[0] if args else '.')
keep='--keep' in sys.argv
pom=os.path.join(repo,'pom.xml')
src=os.path.join(repo,'src/main/java')
B='<!-- not yet in the build: BEGIN -->'; E='<!-- not yet in the build: END -->'
ptxt=open(pom).read()
cur=re.findall(r'<exclude name="([^"]+)"/>',ptxt[ptxt.index(B):ptxt.index(E)])
allf=sorted(os.path.relpath(os.path.join(d,f),src) for d,_,fs in os.walk(src) for f in fs if f.endswith('.java'))
excl=set(cur) if keep else set()
cpf='/tmp/fp-cp-%d.txt'%os.getpid()
subprocess.run(['mvn','-q','generate-sources','process-sources'],cwd=repo,check=True,stdout=subprocess.DEVNULL)
subprocess.run(['mvn','-q','dependency:build-classpath','-Dmdep.outputFile='+cpf,'-Dmdep.includeScope=compile'],cwd=repo,check=True,stdout=subprocess.DEVNULL)
cp=[p for p in open(cpf).read().strip().split(':') if p.endswith('.jar')]
cp+=glob.glob(os.path.join(repo,'target/aar-main/x/*/classes.jar'))
extra=[os.path.join(d,f) for root in (os.path.join(repo,'stubs'),os.path.join(repo,'target/generated-sources/r')) for d,_,fs in os.walk(root) for f in fs if f.endswith('.java')]
out='/tmp/fp-out-%d'%os.getpid()
it=0
while True:
  it+=1
  files=[os.path.join(src,f) for f in allf if f not in excl]+extra
  lst='/tmp/fp-files-%d.txt'%os.getpid()
  open(lst,'w').write('\n'.join(files))
  subprocess.run(['rm','-rf',out]); os.makedirs(out)
  r=subprocess.run(['javac','-d',out,'-cp',':'.join(cp),'-encoding','UTF-8','-proc:none','-nowarn','-Xmaxerrs','100000','-XDshould-stop.ifError=FLOW','-implicit:none','@'+lst],capture_output=True,text=True)
  bad=set(); other=set()
  for m in re.finditer(r'^(/[^:\n]+\.java):\d+: error:',r.stderr,re.M):
    p=m.group(1)
    if p.startswith(src+'/'): bad.add(os.path.relpath(p,src))
    else: other.add(p)
  if other:
    print('errors outside src/main/java:',*sorted(other),sep='\n  ')
    print('\n'.join(l for l in r.stderr.split('\n') if any(l.startswith(o) for o in other))[:5000])
    sys.exit(1)
  print('pass %d: %d files, %d with errors'%(it,len(files)-len(extra),len(bad)),flush=True)
  if not bad: break
  excl|=bad
lines=''.join('\n                    <exclude name="%s"/>'%f for f in sorted(excl))
ptxt=ptxt[:ptxt.index(B)+len(B)]+lines+'\n                    '+ptxt[ptxt.index(E):]
open(pom,'w').write(ptxt)
print('compiled: %d of %d; listed out: %d'%(len(allf)-len(excl),len(allf),len(excl)))
